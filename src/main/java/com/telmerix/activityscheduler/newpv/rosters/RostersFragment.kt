/*
 * Builds the roster screen from a fragment-scoped RosterViewModel and an activity-scoped
 * DashboardViewModel. onCreate sets up the shared-element enter transition and the settings
 * helper. onCreateView inflates the binding, gets both view models and wires listeners and
 * observers. onViewCreated then copies navigation arguments into the view model and syncs the
 * toggle group. The order matters: viewModel and binding are assigned in onCreateView, and
 * onViewCreated and updateToggleState read them, so calling either earlier throws
 * UninitializedPropertyAccessException.
 */
package com.telmerix.activityscheduler.newpv.rosters

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.calendar.ToggleCheckListener
import com.google.android.material.color.MaterialColors
import com.google.android.material.transition.MaterialContainerTransform
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import app.dashboard.DashboardViewModel
import dashboard.LambdaClickListener
import app.databinding.RosterBinding
import flags.FeatureFlags
import avatar.letter.ViewModelFactoryProvider
import app.prefs.SetupSettings
import app.rosters.ui.RostersFragmentArgs
import app.rosters.ui.RostersObserver
import app.rosters.ui.SwitchClickListener

class RostersFragment : Fragment() {

    //constant values
    companion object {
        const val DEFAULT_TOGGLE_STATE = 0
    }

    /**
     * Assigned in onCreate, so it is unset until the fragment has been created.
     */
    lateinit var progressHelper: SetupSettings

    lateinit var binding: RosterBinding

    /**
     * Read lazily from the fragment's arguments on first access.
     */
    private val navArgs : RostersFragmentArgs by navArgs()

    lateinit var viewModel : RosterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transform draws inside the nav host view for 350 ms with no scrim. Its container
        // colours come from the theme's colorSurface, with white used if the attribute can't be
        // resolved.
        val animation = MaterialContainerTransform().apply {
            drawingViewId = R.id.newpv_nav_host_fragment
            duration = 350
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(MaterialColors.getColor(requireContext(), R.attr.colorSurface, Color.WHITE))
        }
        sharedElementEnterTransition = animation
        progressHelper = SetupSettings(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RosterBinding.inflate(inflater, container, false)

        // Bound LiveData then follows the view's lifecycle, so updates stop when the view is
        // destroyed even though the fragment stays alive.
        binding.lifecycleOwner = viewLifecycleOwner

        // Initialize the shared DashboardViewModel
        val app = requireNotNull(this.activity).application
        val sharedFactory = ViewModelFactoryProvider.createMessageCenterViewModel(app)
        // Using the activity's viewModelStore gives the same DashboardViewModel instance to every
        // fragment in this activity.
        val sharedViewModel = ViewModelProvider(requireActivity().viewModelStore, sharedFactory).get(
            DashboardViewModel::class.java)
        // The flag is written again each time the view is recreated, so any earlier value in the
        // shared model is replaced.
        sharedViewModel.withAds.value = FeatureFlags.matches("non_standaloneLiveWith_ads", "with_ads", true)

        // Pass ViewModelFactory to RosterViewModel
        val factory = ViewModelFactoryProvider.createHealthScreeningViewModelFactory(app)
        // Scoped to this fragment, so the same RosterViewModel is returned again after a
        // configuration change.
        viewModel = ViewModelProvider(this, factory).get(
            RosterViewModel::class.java)
        binding.viewModel = viewModel
        viewModel.title.observe(viewLifecycleOwner,
            RostersObserver(this, 1)
        )


        binding.footerView.setOnClickListener(SwitchClickListener(this, 0))


        // Handle toggle state using ToggleGroup
        binding.toggleGroup.addOnButtonCheckedListener(ToggleCheckListener(this))

        // Toggle the sorting direction when either icon is clicked
        val toggleDirection: (View) -> Unit = { _: View ->
            viewModel.isNumericSort.value?.let {
                viewModel.isNumericSort.value = !it
            }
        }
        // Both buttons share one lambda, so either one flips isNumericSort, e.g. true becomes
        // false. A null value is left unchanged.
        binding.firstButton.setOnClickListener(LambdaClickListener(toggleDirection, 4))
        binding.secondButton.setOnClickListener(LambdaClickListener(toggleDirection, 5))

        binding.switchView.setOnClickListener(SwitchClickListener(this, 1))

        // This is the second observer on title. Both observers receive every title update, and
        // both are removed when the view is destroyed.
        viewModel.title.observe(viewLifecycleOwner,
            RostersObserver(this, 2)
        )
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Values passed as arguments take precedence over the current schedule.
        if (navArgs.selectedRosterSchoolId != null) {
            // A null argument leaves rosterTitle as it is. An empty one copies rosterSchoolId from
            // the schedule, or does nothing when there is no schedule.
            if (navArgs.selectedRosterSchoolId!!.isNotEmpty()) {
                (viewModel.rosterTitle as MutableLiveData<CharSequence?>).value = navArgs.selectedRosterSchoolId
            } else {
                // Fall back to the current schedule if the argument is empty
                viewModel.schedule?.let {
                    viewModel.rosterTitle.value = it.rosterSchoolId
                }
            }
        }
        if (navArgs.selectedAgl != null) {
            // Only this empty-argument branch reports an error. It is reached when selectedAgl is
            // "" and schedule is null, which hides the toggle group and sets the error state.
            if (navArgs.selectedAgl!!.isNotEmpty()) {
                (viewModel.selectedAgl as MutableLiveData<CharSequence?>).value = navArgs.selectedAgl
            } else {
                // Fall back to the current schedule if the argument is empty
                viewModel.schedule?.let {
                    viewModel.selectedAgl.value = it.agl
                } ?: run {
                    // Handle null case for viewModel.schedule
                    binding.toggleGroup.visibility = View.GONE
                    viewModel.errorMessage.value = "No team selected"
                    viewModel.loadState.value = DataLoadState.Error
                }
            }
        }

        if (navArgs.selectedName != null) {
            // Setting title here notifies both title observers registered in onCreateView.
            if (navArgs.selectedName!!.isNotEmpty()) {
                (viewModel.title as MutableLiveData<CharSequence?>).value = navArgs.selectedName
            } else {
                // Fall back to the current schedule if the argument is empty
                viewModel.schedule?.let {
                    viewModel.title.value = it.scheduleName
                }
            }
        }
        // The observer is registered after the arguments have been applied to the view model.
        viewModel.showNumbers.observe(
            viewLifecycleOwner,
            RostersObserver(this, 0)
        )

        // Initial state for toggle
        updateToggleState()
    }

    /**
     * Maps sortKey to a checked button: "name" and null both check by_name_button, and any other
     * value checks by_number_button. The ToggleCheckListener added in onCreateView is already
     * attached when this runs.
     */
    fun updateToggleState() {
        when (viewModel.sortKey.value) {
            "name" -> {
                binding.toggleGroup.check(R.id.by_name_button)
            }
            null -> {
                binding.toggleGroup.check(R.id.by_name_button)
            }
            else -> {
                binding.toggleGroup.check(R.id.by_number_button)
            }
        }
    }

}
