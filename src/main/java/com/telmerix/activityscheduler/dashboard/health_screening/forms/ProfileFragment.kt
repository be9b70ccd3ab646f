/*
 * Profile settings screen that builds a repository-backed activity view model and observes it. It
 * also lists submission history, with each row opening a print form, and shows sign-out and
 * delete-account menu actions behind confirmation dialogs. onCreateView must run first, because it
 * assigns both view models, and the menu and onViewCreated read them. Observers are tied to the
 * view lifecycle, so recreating the view registers them again against the same activity-scoped
 * view model.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.attendance.background.DialogClickListener
import app.clicks.ClickDispatcher
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import app.databinding.CardListBinding
import app.databinding.ImageLabelBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dashboard.listeners.DialogActionListener
import app.model.ScreeningEntry
import app.observers.ClickHandler
import app.observers.DispatchingObserver
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.screening.CheckedChangeHandler
import app.screening.MenuItemClickListener
import app.screening.ProfileObserver
import app.screening.RegistrationViewModel as ProfileViewModel
import app.data.PrefsStore
import app.viewmodel.DashboardViewModelFactory

class ProfileFragment : Fragment() {
    companion object { const val DEFAULT_VALUE = 0 }
    /**
     * Fragment-scoped view model bound into the layout; it is assigned in onCreateView, and
     * onCreateOptionsMenu reads selectedSchool from it.
     */
    lateinit var viewModel: ProfileViewModel
    /**
     * Activity-scoped view model, so other fragments of the same activity and helpers such as
     * PinResetAction and ReminderTimeListener share its state through this field.
     */
    lateinit var actViewModel: FormActivityViewModel

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_health_screening_profile, menu)
        val signOutMenuItem = menu.findItem(R.id.sign_out)
        val deleteAccountMenuItem = menu.findItem(R.id.delete_account)
        // Visibility changes only when a school is selected; otherwise both items keep the
        // defaults from the menu resource. A missing "org" claim becomes the string "null", which
        // leaves sign out visible.
        viewModel.selectedSchool.value?.let {
            val org = it.claims["org"].toString()
            // Sign out is hidden only for the "mobLoginASMobile" login type
            signOutMenuItem.isVisible = org != "mobLoginASMobile" || org == "mobFirebaseJwtExchange"
            // Delete account is hidden whenever a school is selected.
            deleteAccountMenuItem.isVisible = false
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both known ids report handled; any other id falls through to the superclass result.
        var handled = true
        when (item.itemId) {
            R.id.sign_out -> {
                // The item is disabled before the dialog opens so repeated taps cannot stack
                // dialogs; the dialog is not cancelable, so back presses and outside taps do not
                // dismiss it.
                item.isEnabled = false
                val dialogBuilder =
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle("Sign out")
                        .setMessage(getString(R.string.single_sign_out))
                        .setPositiveButton("Yes, I'm sure", DialogClickListener(this))
                        .setNegativeButton("No", MenuItemClickListener(item, 0))
                        .setCancelable(false)
                        .create()
                dialogBuilder.show()
            }
            R.id.delete_account -> {
                // Same pattern as sign out, except the negative listener is built with tag 1
                // rather than 0.
                item.isEnabled = false
                val dialogBuilder =
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle("Delete Account")
                        .setMessage("Are you sure want to delete this account?")
                        .setPositiveButton("Yes, I'm sure", DialogActionListener(this, item))
                        .setNegativeButton("No", MenuItemClickListener(item, 1))
                        .setCancelable(false)
                        .create()
                dialogBuilder.show()
            }
            else -> {
                handled = super.onOptionsItemSelected(item)
            }
        }
        return handled
    }

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Opts into the deprecated options-menu callbacks above.
        setHasOptionsMenu(true)
        val binding: CardListBinding = CardListBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // requireNotNull throws IllegalArgumentException if the fragment is not attached to an
        // activity.
        val application = requireNotNull(this.activity).application
        val repository = DHSRepository(
            APIService.getInstance(application.applicationContext),
            DHSDatabase.getInstance(application.applicationContext),
            SetupSettings(application.applicationContext),
            UserSettings(application.applicationContext),
            PrefsStore(application.applicationContext)
        )
        val factory = DashboardViewModelFactory(repository, application)
        // Scoped to the activity and built by the factory with the repository, so the same
        // instance outlives this fragment's view.
        actViewModel = ViewModelProvider(requireActivity(), factory)[FormActivityViewModel::class.java]
        actViewModel.pendingConfId.setValue("Profile Settings")
        // Each source gets its own ProfileObserver, told apart by tags 0, 1 and 2 here and 3 in
        // onViewCreated.
        actViewModel.authenticationState.observe(viewLifecycleOwner, ProfileObserver(this, 0))
        actViewModel.currentParticipant.observe(viewLifecycleOwner, ProfileObserver(this, 1))
        actViewModel.pinCode.observe(viewLifecycleOwner, ProfileObserver(this, 2))
        val adapter = SubmissionHistoryAdapter().apply {
            // Null entries are ignored; otherwise the entry id becomes the "screeningId" argument,
            // e.g. an entry with id 42 opens actionPrintForm with screeningId=42.
            onItemClick = { _, entry ->
                if (entry != null) {
                    NavHostFragment.findNavController(this@ProfileFragment).navigate(R.id.actionPrintForm, Bundle().apply {
                        putInt("screeningId", entry.id)
                    })
                }
            }
        }
        binding.listView.adapter = adapter
        // Record list updates reach the adapter through DispatchingObserver.
        actViewModel.screeningRecords.observe(
            viewLifecycleOwner, DispatchingObserver(adapter))
        binding.switchView.setOnCheckedChangeListener(
            CheckedChangeHandler(this))
        binding.roleCount.setOnClickListener(ClickHandler(this))
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The token observer is registered once the view exists, also against the view lifecycle.
        actViewModel.authToken.observe(viewLifecycleOwner, ProfileObserver(this, 3))
    }
    /**
     * Shows screening entries as image-label rows and forwards row clicks to onItemClick.
     */
    class SubmissionHistoryAdapter : RecyclerView.Adapter<SubmissionViewHolder>() {
        var onItemClick: ((Int, ScreeningEntry?) -> Unit)? = null
        /**
         * Starts empty, so getItemCount returns 0 until items is replaced.
         */
        var items: List<ScreeningEntry> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmissionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ImageLabelBinding.inflate(layoutInflater, parent, false)
            return SubmissionViewHolder(binding)
        }

        override fun onBindViewHolder(holder: SubmissionViewHolder, position: Int) {
            val entry = items[position]
            // The callback is captured at bind time, so a listener assigned later only reaches
            // rows bound after that.
            val clickListener = onItemClick
            holder.binding.info = entry
            holder.binding.root.setOnClickListener(ClickDispatcher(clickListener, holder, entry))
        }

        override fun getItemCount() = items.size
    }

    /**
     * Keeps the row binding so onBindViewHolder can set its info variable and click listener.
     */
    class SubmissionViewHolder(val binding: ImageLabelBinding) :
        RecyclerView.ViewHolder(binding.root)
}
