/*
 * Shows a co-op roster screen: a data-bound team picker layout is tied to a roster view model,
 * which is then seeded from navigation arguments. onCreateView must run first, since it creates
 * the binding and the view model and registers the click, toggle and observer hooks. onViewCreated
 * then fills in the school id, agl and name, and picks the starting sort button. Choosing that
 * button goes through the toggle listener registered earlier.
 */
package com.telmerix.activityscheduler.newpv.rosters

import android.content.Context.MODE_PRIVATE
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.calendar.ToggleCheckListener
import com.google.android.material.transition.MaterialContainerTransform
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import app.dashboard.DashboardViewModel
import app.databinding.TeamPickerBinding
import app.observers.DispatchingObserver as SchoolNameObserver
import app.rosters.ui.RosterListViewModel as CoopRosterViewModel
import app.rosters.ui.CoopRostersFragmentArgs
import app.rosters.ui.RosterClickListener
import app.secure.EncryptedPreferences
import com.google.android.material.color.MaterialColors
import avatar.letter.ViewModelFactoryProvider

class CoopRostersFragment : Fragment() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel : CoopRosterViewModel
    internal lateinit var binding : TeamPickerBinding
    
    private val args: CoopRostersFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The entering shared element grows from its source inside the nav host view over 350 ms.
        // It uses a transparent scrim and takes its container colour from the theme's
        // colorSurface, with white as the fallback.
        setSharedElementEnterTransition(MaterialContainerTransform().apply {
            drawingViewId = R.id.newpv_nav_host_fragment
            duration = 350
            scrimColor = 0
            setAllContainerColors(MaterialColors.getColor(requireContext(),
                R.attr.colorSurface, Color.WHITE
            ))
        })

        // The !! throws if the fragment is not attached to an activity; the preferences come from
        // the private "prefSetup" file.
        activity!!.let {
            EncryptedPreferences(
                it,
                it.getSharedPreferences("prefSetup", MODE_PRIVATE)
            ).encryptedEditor()
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        
        binding = TeamPickerBinding.inflate(inflater, container, false)

        // Lets LiveData bound in the layout follow the view's lifecycle rather than the
        // fragment's, so updates stop once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        val appContext = requireNotNull(activity).application
        // Scoped to the activity, so the fragment shares this DashboardViewModel instance with
        // anything else using that activity as owner.
        val dashboardViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactoryProvider.createMessageCenterViewModel(appContext)
        )[DashboardViewModel::class.java]

        // Ignoring case, "non_standaloneLiveWith_ads" contains "with_ads", so showAds is set to
        // true every time the view is created.
        dashboardViewModel.showAds.value = "non_standaloneLiveWith_ads".contains("with_ads", true)

        val factory = ViewModelFactoryProvider.createMainViewModelFactory(appContext)


        // Get a reference to the ViewModel associated with this
        // fragment.
        viewModel = ViewModelProvider(
            this,
            factory)[CoopRosterViewModel::class.java]

        binding.viewModel = viewModel

        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
        // re-added on the next onCreateView.
        viewModel.selectedName.observe(viewLifecycleOwner, SchoolNameObserver(this))

        binding.teamText.setOnClickListener(RosterClickListener(this, 0))

        binding.toggleGroup.addOnButtonCheckedListener(ToggleCheckListener(this))

        // Shared by the two sort buttons. It flips only once bySchoolExpanded holds a value;
        // while it is null, taps do nothing.
        val toggleDirection: (View) -> Unit = {
            val state = viewModel.ascending.value
            if (state != null) {
                // Example: a value of true becomes false, and a second tap on either button brings
                // it back to true.
                viewModel.ascending.value = !state
            }
        }

        binding.firstButton.setOnClickListener(toggleDirection)

        binding.secondButton.setOnClickListener(toggleDirection)

        binding.staffButton.setOnClickListener(RosterClickListener(this, 1))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of the three args follows the same rule: null leaves the model untouched, an empty
        // string falls back to currentSchedule, and any other value is used as given.
        args.selectedRosterSchoolId?.let { scheduleId ->
            if (scheduleId.isNotEmpty()) {
                viewModel.getSchoolId().value = scheduleId
            } else {
                val currentSchedule = viewModel.currentSchedule
                if (currentSchedule != null) {
                    viewModel.getSchoolId().value = currentSchedule.rosterSchoolId
                }
            }
        }

        args.selectedAgl?.let { schoolSerial ->
            if (schoolSerial.isNotEmpty()) {
                viewModel.getAgl().value = schoolSerial
            } else {
                val currentSchedule = viewModel.currentSchedule
                if (currentSchedule != null) {
                    viewModel.getAgl().value = currentSchedule.agl
                } else {
                    // Only agl gets an error path: when it is empty and there is no current
                    // schedule, the screen shows an error state. An empty school id or name just
                    // leaves that value unset.
                    viewModel.searchText.value = "No team selected"
                    viewModel.loadState.value = DataLoadState.Error
                }
            }
        }

        args.selectedName?.let { schoolName ->
            if (schoolName.isNotEmpty()) {
                viewModel.selectedName.value = schoolName
            } else {
                val currentSchedule = viewModel.currentSchedule
                if (currentSchedule != null) {
                    viewModel.selectedName.value = currentSchedule.scheduleName
                }
            }
        }

        // Sort by name unless another sort order is set
        val sortOrder = viewModel.sortBy.value
        // A null or "name" sort order checks the by-name button, and any other value such as
        // "number" checks the by-number button.
        if (sortOrder == null || sortOrder == "name") {
            binding.toggleGroup.check(R.id.by_name_button)
        } else {
            binding.toggleGroup.check(R.id.by_number_button)
        }
    }
}
