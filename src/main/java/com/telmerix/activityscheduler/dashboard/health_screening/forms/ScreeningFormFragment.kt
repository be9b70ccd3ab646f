/*
 * Preference-based screen that shows the daily health screening form. onCreateView builds a
 * repository and gets an activity-scoped FormActivityViewModel that the handlers reach through
 * this fragment. onViewCreated binds observers that update the form as view model data changes,
 * and it checks account status before loading questions. Answers live in the "prefDHSAnswer"
 * preferences file, which SaveButtonClickHandler reads in full. onCreateView resets
 * observersBound, so the account check runs on every view creation.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.NavigationUI
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.DividerItemDecoration
import dispatch.CallbackDispatcher as SignOutListener
import app.data.PrefsStore
import app.dialog.DispatchingObserver as LoadingObserver
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.screening.ScreeningFormFragmentArgs
import app.screening.ScreeningObserver
import app.screening.TempPickerDialogFragment
import app.viewmodel.DashboardViewModelFactory
import com.firebase.ui.auth.AuthUI
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService

class ScreeningFormFragment : PreferenceFragmentCompat() {
    /**
     * multiProfile forces a sign-out on view creation, and showAccountList enables the picker in
     * AccountsLoadedHandler.
     */
    internal val screeningArgs: ScreeningFormFragmentArgs by navArgs()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var actViewModel: FormActivityViewModel
    /**
     * Once built, this blocks AccountsLoadedHandler from building another error dialog.
     */
    internal var accountErrorDialog: AlertDialog? = null
    /**
     * Exposed as a plain field to Java callers. It is true from the multiProfile sign-out until
     * accounts are handled or the fragment pauses.
     */
    @JvmField
    internal var signInPending = false

    internal var selectedIndex: Int? = null
    /**
     * Guards the one-time account check in onViewCreated.
     */
    internal var observersBound = false

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        // Throws IllegalArgumentException if the fragment is not attached.
        val application = requireNotNull(activity).application
        val service = APIService.getInstance(application.applicationContext)
        val db = DHSDatabase.getInstance(application.applicationContext)
        val setSettings = SetupSettings(application.applicationContext)
        val accSettings = UserSettings(application.applicationContext)
        val prefs = PrefsStore(application.applicationContext)

        // A new repository is built on each view creation. ViewModelProvider returns the
        // activity's existing view model when there is one, so the factory and this repository are
        // used only the first time.
        val repository = DHSRepository(service, db, setSettings, accSettings, prefs)
        val viewModelFactory = DashboardViewModelFactory(repository, application)


        actViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(FormActivityViewModel::class.java)
        actViewModel.pendingConfId.value = "Daily Health Screening"
        observersBound = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_health_screening_form, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val navController = requireView().findNavController()
        // Menu items whose id matches a navigation destination navigate there; others get default
        // handling.
        return NavigationUI.onNavDestinationSelected(item, navController)
                || super.onOptionsItemSelected(item)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val hView = listView
        val itemDecor = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // Without an item animator, rows change without animation.
        hView.itemAnimator = null
        hView.addItemDecoration(itemDecor)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (screeningArgs.multiProfile) {
            // Stays true until AccountsLoadedHandler selects a participant or onPause clears it.
            signInPending = true
            AuthUI.getInstance().signOut(requireContext()).addOnSuccessListener(SignOutListener(this))
        }

        // Observers follow the view lifecycle and are removed when the view is destroyed. The
        // number picks what ScreeningObserver does for each LiveData.
        actViewModel.covidForm.observe(viewLifecycleOwner, ScreeningObserver(this, 0))
        actViewModel.loading.observe(viewLifecycleOwner, LoadingObserver(view, this))
        actViewModel.progress.observe(viewLifecycleOwner, ScreeningObserver(this, 1))
        actViewModel.participants.observe(viewLifecycleOwner, ScreeningObserver(this, 2))
        actViewModel.authenticationState.observe(viewLifecycleOwner, ScreeningObserver(this, 3))
        actViewModel.historyState.observe(viewLifecycleOwner, ScreeningObserver(this, 4))
        actViewModel.canSubmit.observe(viewLifecycleOwner, ScreeningObserver(this, 5))

        if (!observersBound) {
            observersBound = true
            // Submitting stays true during the status check. Questions load here only when the
            // user is authenticated and a participant is already set; otherwise
            // AccountsLoadedHandler starts them.
            actViewModel.isSubmitting.value = true
            actViewModel.checkAccountStatus { authenticated ->
                actViewModel.isSubmitting.value = false
                if (authenticated) {
                    if (actViewModel.currentParticipant.value != null) {
                        actViewModel.loadDHSQuestions()
                    }
                }
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name must be set before preferences are added so that answers are stored in
        // that file. The screen starts empty.
        preferenceManager.sharedPreferencesName = "prefDHSAnswer"
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // A temperature picker gets its own dialog with the key in its arguments. The target
        // fragment routes its result here with request code 0.
        if (preference is TempPickerPreference) {
            val fragment = TempPickerDialogFragment()
            val args = Bundle()
            args.putString("key", preference.getKey())
            fragment.arguments = args
            fragment.setTargetFragment(this, DEFAULT_REQUEST_CODE)
            fragment.show(parentFragmentManager, "TempPickerDialog")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }


    override fun onPause() {
        super.onPause()

        if (observersBound) {
            observersBound = false
        }

        if (signInPending) {
            signInPending = false
        }
    }

    companion object {
        /**
         * Request code given to the temperature picker dialog.
         */
        const val DEFAULT_REQUEST_CODE = 0
    }
}
