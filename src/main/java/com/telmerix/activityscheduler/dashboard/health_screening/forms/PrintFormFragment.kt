/*
 * Shows screening records taken from an activity-scoped view model and, when the print item is
 * chosen, captures the screen as a bitmap and offers it as a JPEG through a share chooser.
 * onCreateView builds the repository and both view models. onViewCreated then copies the shared
 * records into this fragment's own model and picks the selected id from saved state or navigation
 * arguments. onSaveInstanceState writes that id under the same key, so the two must stay in step.
 * Capture uses PixelCopy on API 26 and later and the drawing cache before that; both paths end in
 * shareBitmap.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import app.data.PrefsStore
import app.databinding.TextViewsBinding
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.screening.PixelCopyCallback
import app.screening.PrintFormFragmentArgs
import app.screening.ScheduleViewModel
import app.viewmodel.DashboardViewModelFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Shows a submitted screening form and shares a screenshot of it for printing.
 */
class PrintFormFragment : Fragment() {

    /**
     * The screeningId from these arguments is used only when there is no saved state.
     */
    private val navArgs by navArgs<PrintFormFragmentArgs>()
    private lateinit var viewModel: ScheduleViewModel
    /**
     * Obtained from the activity's store, so its screeningRecords and pendingConfId are shared by
     * every fragment that requests it from the same activity.
     */
    private lateinit var actViewModel: FormActivityViewModel

    companion object {
        const val NO_SCREENING_ID = 0
        const val unsetId = NO_SCREENING_ID
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // Without this call onCreateOptionsMenu is never invoked, so the print item would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_health_screening_print, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TextViewsBinding.inflate(inflater, container, false)
        val application = requireNotNull(this.activity).application
        val context = application.applicationContext
        val dataSource = APIService.getInstance(context.applicationContext)
        val countDatabase = DHSDatabase.getInstance(context.applicationContext)
        val setupSettings = SetupSettings(context.applicationContext)
        val userSettings = UserSettings(context.applicationContext)
        val prefsStore = PrefsStore(context.applicationContext)
        val repository =
            DHSRepository(dataSource, countDatabase, setupSettings, userSettings, prefsStore)
        val viewModelFactory = DashboardViewModelFactory(repository, application)

        // Scoped to this fragment and created without the factory, so it holds only this screen's
        // state.
        viewModel = ViewModelProvider(this).get(ScheduleViewModel::class.java)

        val viewModelStorageOwner = requireActivity()
        actViewModel = ViewModelProvider(viewModelStorageOwner, viewModelFactory)
                .get(FormActivityViewModel::class.java)

        actViewModel.pendingConfId.value = "Submission Detail"

        binding.viewModel = viewModel
        // Lets LiveData bound in the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        if (item.itemId == R.id.print) {

            // PixelCopy.request with a Window requires API 26, hence the split between the two
            // capture paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val view = requireView()
                val callback: (Bitmap) -> Unit = { b: Bitmap -> shareBitmap(b) }
                val window = requireActivity().window
                if (window != null) {
                    val bitmap = Bitmap.createBitmap(view.width, view.height,
                            Bitmap.Config.ARGB_8888);
                    val locationOfViewInWindow = IntArray(2)
                    // PixelCopy takes its source rectangle in window coordinates, so the view's
                    // offset is added; a 1080x1600 view at (0, 210) copies Rect(0, 210, 1080,
                    // 1810).
                    view.getLocationInWindow(locationOfViewInWindow)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            // The copy is asynchronous: PixelCopyCallback receives the sharing
                            // lambda and the bitmap and is run on a Handler bound to the calling
                            // thread's looper.
                            PixelCopy.request(window, Rect(locationOfViewInWindow[0], locationOfViewInWindow[1],
                                    locationOfViewInWindow[0] + view.width, locationOfViewInWindow[1] + view.height), bitmap,
                                    PixelCopyCallback(callback, bitmap), Handler());
                        } catch (e: IllegalArgumentException) {
                            // If PixelCopy rejects the request, the trace is printed and nothing
                            // is shared.
                            e.printStackTrace()
                        }
                    }
                }
            } else {
                val view = requireView()
                // This path captures the whole window's root view, not just the fragment's view as
                // the PixelCopy path does.
                val rootView = view.getRootView();
                rootView.setDrawingCacheEnabled(true);
                // A copy is taken because the cached bitmap is released when caching is switched
                // off on the next line.
                val bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
                rootView.setDrawingCacheEnabled(false);
                shareBitmap(bitmap)
            }

        } else {
            // Any other item falls through to the default handling, whose result is returned.
            handled = super.onOptionsItemSelected(item)
        }

        return handled
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The state can be saved before onCreateView has assigned viewModel; if selectedId is
        // null, no key is written.
        if (::viewModel.isInitialized) {
            viewModel.selectedId.value?.let {
                outState.putInt("saved_screening_id", it)
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copies the records once; later changes to the shared list are not passed on to this
        // model.
        viewModel.items.value = actViewModel.screeningRecords.value
        viewModel.loading.value = false


        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, which equals NO_SCREENING_ID.
            viewModel.selectedId.value = savedInstanceState.getInt("saved_screening_id")
        } else {
            viewModel.selectedId.value = navArgs.screeningId
        }
    }

    fun shareBitmap(bitmap: Bitmap) {


        var path : Uri

        // The name uses the current time in milliseconds, e.g. print_1234.jpg, so repeated prints
        // don't overwrite each other.
        val imageFile = File(requireActivity().getExternalFilesDir("images"), String.format("print_%d", System.currentTimeMillis()) + ".jpg");
        val fos = FileOutputStream(imageFile)
        // Quality 100 is the highest JPEG quality, which gives the largest file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.close()

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/jpeg"
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and its paths must cover the external images directory, or
        // getUriForFile throws.
        path = FileProvider.getUriForFile(requireActivity(), requireActivity().getApplicationContext().getPackageName() + ".fileprovider", imageFile)

        intent.putExtra(Intent.EXTRA_STREAM, path)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val shareIntent = Intent.createChooser(intent, "Share print")
        val resInfoList = requireActivity().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
        // Each activity that resolves the chooser intent is granted read access to the content URI
        // explicitly, alongside the flag set on the inner intent.
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            requireActivity().grantUriPermission(packageName, path, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(shareIntent)
    }

}
