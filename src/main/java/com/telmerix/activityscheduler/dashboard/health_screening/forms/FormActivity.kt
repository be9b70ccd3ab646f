/*
 * Hosts the health-screening form screens. onCreate builds the repository and the activity-scoped
 * FormActivityViewModel, binds the layout and observes three view-model fields through
 * FormActivityObserver, told apart by indexes 0 to 2. It then loads the navigation graph with the
 * intent's extras as start arguments, sets up the collapsing toolbar and passes any dynamic link
 * in the intent to ActionLinkHandler. Fragments such as AddAccountFragment get the same view model
 * by scoping to this activity. Back presses and onStop clear cached view-model state.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.databinding.FormActivityBinding
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import app.viewmodel.DashboardViewModelFactory
import app.screening.ActionLinkHandler
import app.screening.DestinationListener
import app.screening.FormActivityObserver
import app.data.PrefsStore
import app.prefs.SetupSettings
import app.prefs.UserSettings

class FormActivity : AppCompatActivity() {
    companion object {
        const val NONE = 0
    }

    /**
     * Assigned first in onCreate; reading it earlier throws.
     */
    lateinit var binding : FormActivityBinding
    /**
     * Fragments fetch this instance with requireActivity(), so writes they make reach the
     * observers set up here.
     */
    lateinit var viewModel : FormActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<FormActivityBinding>(
            this,
            R.layout.health_screening_main_activity
        ).apply {
            setSupportActionBar(toolbar)
            lifecycleOwner = this@FormActivity
            val application = this@FormActivity.application

            // setting up view model factory
            val applicationContext = application.applicationContext
            val apiService = APIService.getInstance(applicationContext.applicationContext)
            val database = DHSDatabase.getInstance(applicationContext.applicationContext)

            val preference = SetupSettings(applicationContext.applicationContext)
            val userSettings = UserSettings(applicationContext.applicationContext)
            val prefsStore = PrefsStore(applicationContext.applicationContext)

            val repository = DHSRepository(
                apiService,
                database,
                preference,
                userSettings,
                prefsStore)
            val viewModelFactory = DashboardViewModelFactory(repository, application)

            // This is the activity's store, the same one a fragment reaches through
            // requireActivity().
            this@FormActivity.viewModel = ViewModelProvider(
                viewModelStore,  
                viewModelFactory
            )[FormActivityViewModel::class.java]
            setViewModel(this@FormActivity.viewModel)
            this@FormActivity.viewModel.pendingConfId.observe(this@FormActivity, FormActivityObserver(this@FormActivity, NONE))
            this@FormActivity.viewModel.isSubmitting.observe(this@FormActivity, FormActivityObserver(this@FormActivity, 1))
            this@FormActivity.viewModel.currentParticipant.observe(this@FormActivity, FormActivityObserver(this@FormActivity, 2))
        }

        // A missing multiProfile key reads as false. When it is true, the participant is cleared
        // after the observers are attached, so the index 2 observer gets the null once the
        // activity is active.
        this@FormActivity.intent?.extras?.run {
            if(this.getBoolean("multiProfile"))
            {
                viewModel.currentParticipant.value = null
            }
        }


        val navController =
            findNavController(R.id.health_screening_form_nav_host_fragment).apply {
                navInflater.inflate(R.navigation.health_screening_form_navigation).also {
                    // The extras become the start screen's arguments, so screens can read the
                    // values the activity was launched with.
                    setGraph(it, this@FormActivity.intent.extras)
                }

                addOnDestinationChangedListener(DestinationListener(this@FormActivity))
            }

        // These two screens are top-level, so the toolbar shows no Up arrow on them.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(R.id.signInFragment, R.id.screeningFormFragment))
            .build()

        NavigationUI.setupWithNavController(binding.collapsingToolbar, binding.toolbar, navController, appBarConfiguration)

        // A failed lookup only logs a warning; the form still opens.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(ActionLinkHandler(this, NONE))
            .addOnFailureListener { e -> Log.w("FormActivity", "getDynamicLink:onFailure", e) }


        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true)
        {
            override fun handleOnBackPressed()
            {
                val destination = navController.currentDestination
                // Only when leaving sign-in: conference and school are cleared and the host email
                // is saved as the email, or an empty string if there is no host email.
                if(destination?.id == R.id.signInFragment)
                {
                    viewModel.repository.clearConferenceAndSchool()
                    val emailInput = viewModel.repository.prefDHS.hostEmail
                    viewModel.repository.prefDHS.setEmail(emailInput ?: "")
                }

                // Runs on every back press, whatever the screen.
                viewModel.clearSetting()
                viewModel.clearCached()

                // pass back press to activity
                isEnabled = false
                // With the callback disabled, the dispatcher passes the press on instead of
                // calling it again, which would loop; enabling it afterwards readies it for the
                // next press.
                this@FormActivity.onBackPressed()
                isEnabled = true
            }
        })
    }

    override fun onStop()
    {
        super.onStop()
        // Runs each time the activity stops, not only on back presses.
        viewModel.clearCached()
    }
}
