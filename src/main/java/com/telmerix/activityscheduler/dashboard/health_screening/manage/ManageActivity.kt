/*
 * Sets up the health screening manage screen. onCreate builds a repository, gets the view model
 * through a factory and binds it to the layout. It then routes two event streams to observers,
 * feeds the school list into a drop-down adapter and links the collapsing toolbar to the
 * navigation graph. Last, it asks the repository for admin schools. The callback stores the
 * boolean result in dropdownOpen and, on success, selects the first school. onStop launches a
 * cache clear in the view model's scope before the activity stops.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.attendance2.ItemClickListener
import app.clicks.ClickDispatcher
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import app.data.PrefsStore
import app.databinding.EditFormBinding2
import app.form.DropDownAdapter
import app.form.ManageActivityObserver
import app.form.ReportFormViewModel as ManageViewModel
import app.form.ScreeningViewModelFactory
import kotlinx.coroutines.launch
import app.observers.DispatchingObserver
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.model.School2

class ManageActivity : AppCompatActivity() {

    companion object {
        /** Position of the school that is selected once the school list has loaded. */
        const val INITIAL_INDEX: Int = 0
        /**
         * Aliases INITIAL_INDEX, so both are 0; only INITIAL_INDEX is read in this class.
         */
        const val DEFAULT_INDEX: Int = INITIAL_INDEX
    }

    /** Returning data binding instance. */
    lateinit var binding: EditFormBinding2

    /** Returning [ViewModel] instance. */
    lateinit var viewModel: ManageViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //prepare layout binding object
        binding = DataBindingUtil.setContentView(this, R.layout.health_screening_manage_activity)

        //prepare view model object,
        val context = application.applicationContext
        val repository = DHSRepository(
            APIService.getInstance(context.applicationContext),
            DHSDatabase.getInstance(context.applicationContext),
            SetupSettings(context.applicationContext),
            UserSettings(context.applicationContext),
            PrefsStore(context.applicationContext)
        )
        val factory = ScreeningViewModelFactory(repository,1)
        // ViewModelProvider only calls the factory when no view model is stored for this activity,
        // so after a configuration change the existing instance is reused and the repository built
        // above goes unused.
        viewModel = ViewModelProvider(this,factory).get(ManageViewModel::class.java)

        //set lifecyle owner
        binding.readState = viewModel
        // Without a lifecycle owner, layout expressions bound to LiveData in readState would not
        // refresh when values change.
        binding.lifecycleOwner = this

        //set toolbar up
        setSupportActionBar(binding.appToolbar)

        //add observer to view model used to react on events
        viewModel.activityEvents.observe(this,ManageActivityObserver(this, 0))
        // Both observers are the same class and differ only in the second argument: 0 for
        // activityEvents and 1 for screenEvents.
        viewModel.screenEvents.observe(this,ManageActivityObserver(this, 1))

        // The same adapter instance is handed to the schools observer below, which keeps the
        // drop-down entries in step with the list.
        val adapter = DropDownAdapter<School2>(this,false)
        binding.dropdownField.setAdapter(adapter)
        binding.dropdownField.onItemClickListener = ItemClickListener(this)
        //handle list of drop down entries
        viewModel.schools.observe(this, DispatchingObserver(adapter))

        //prevent keyboard from opening on tap/click
        binding.dropdownField.showSoftInputOnFocus = false

        //setup menu button on the top-left
        val fragNavController = findNavController(R.id.health_screening_manage_nav_host_fragment)
        val navigationDestination = fragNavController.graph

        val appBarConfig = AppBarConfiguration(navigationDestination)

        val collapsingToolbar = binding.collapsingToolbar
        val toolbar = binding.appToolbar
        // The configuration is built from the whole graph, so only the graph's start destination
        // counts as top level, and other destinations get an up button.
        collapsingToolbar.setupWithNavController(toolbar, fragNavController, appBarConfig)

        // Replaces the navigation click handling that setupWithNavController installed, passing
        // the same controller and configuration on.
        binding.appToolbar.setNavigationOnClickListener(ClickDispatcher(fragNavController, this, appBarConfig))
        viewModel.repository.getAdminSchools { result: Boolean ->
            viewModel.dropdownOpen.setValue(result)
            // Only on success is a school chosen. getOrNull(0) yields null for an empty or
            // not-yet-loaded list, so selectedSchool becomes null rather than the call throwing.
            if (result){
                val selected = viewModel.schools.value
                viewModel.selectedSchool.setValue(selected?.getOrNull(INITIAL_INDEX))
            }
        }

    }

    override fun onStop() {
        // The clear runs asynchronously, so onStop returns before it finishes, and the work is
        // cancelled if the view model is cleared first.
        viewModel.viewModelScope.launch {
            viewModel.repository.clearCached()
        }
        super.onStop()

    }
}
