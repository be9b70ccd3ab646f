/*
 * Seeds a scores screen's view model from the activity-wide dashboard view model and from
 * navigation arguments. onCreate sets the shared-element enter animation, onCreateView inflates
 * the binding and gets both view models, and onViewCreated copies the dashboard selection and the
 * agl and scheduleName arguments into the screen's view model. The lateinit fields are set in
 * onCreateView, which the fragment lifecycle runs before onViewCreated.
 */
package com.telmerix.activityscheduler.newpv.scores

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.google.android.material.color.MaterialColors
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import com.telmerix.activityscheduler.newpv.model.Schedule
import app.dashboard.DashboardViewModel
import app.databinding.AppBarPagerBinding as NewpvScoresFragmentBinding
import flags.FeatureFlags
import avatar.letter.ViewModelFactoryProvider
import app.scores.ScoresClickListener
import app.scores.ScoresFragmentArgs
import app.scores.ScoresViewModel
import com.google.android.material.transition.MaterialContainerTransform

class ScoresFragment : Fragment() {

    private lateinit var binding: NewpvScoresFragmentBinding
    lateinit var viewModel: ScoresViewModel
    private lateinit var dashboardViewModel: DashboardViewModel
    private val navArgs: ScoresFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The transform draws within the nav host view over a transparent scrim, and paints every
        // container with the theme's colorSurface, or -1 if that attribute is not found.
        val transition = MaterialContainerTransform().apply {
            drawingViewId = R.id.newpv_nav_host_fragment
            duration = 350L
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(MaterialColors.getColor(requireContext(), R.attr.colorSurface, -1))
        }
        sharedElementEnterTransition = transition
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = NewpvScoresFragmentBinding.inflate(inflater, container, false)
        // Lets the layout's binding expressions observe LiveData only while this fragment's view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner

        val application = requireNotNull(activity).application

        // Scoped to the activity, so this instance, and the selection read from it later, is
        // shared with other fragments of that activity.
        dashboardViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactoryProvider.createMessageCenterViewModel(application)
        )[DashboardViewModel::class.java]
        dashboardViewModel.liveWithAds.value =
            FeatureFlags.flag("non_standaloneLiveWith_ads", "with_ads", true)

        // Scoped to this fragment, so it outlives configuration changes but not removal of the
        // fragment.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactoryProvider.createMessageViewModelFactory(application)
        )[ScoresViewModel::class.java]
        binding.viewModel = viewModel

        binding.subtitleText.setOnClickListener(ScoresClickListener(this, 0))
        binding.titleText.setOnClickListener(ScoresClickListener(this, 1))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pass the selected schedule data to the viewmodel
        viewModel.dashboardSelection.value = dashboardViewModel.currentSelection()

        // Pass the "agl" argument, if one was present
        if (navArgs.agl != null) {
            // A null argument leaves agl untouched. An empty one falls back to the selected
            // schedule's agl. With no schedule selected, it sets an error message and the Error
            // load state instead.
            if (navArgs.agl.isNullOrEmpty()) {
                val currentSchedule: Schedule? = viewModel.selectedSchedule()
                if (currentSchedule != null)
                    viewModel.agl.value = currentSchedule.agl
                else {
                    viewModel.errorMessage.value = "No team selected"
                    viewModel.loadState.value = DataLoadState.Error
                }
            } else
                viewModel.agl.value = navArgs.agl
        }

        if (navArgs.scheduleName != null) {
            // Uses the same fallback as agl, except that with no schedule selected scheduleName
            // stays unset and no error is raised.
            if (navArgs.scheduleName.isNullOrEmpty()) {
                val currentSchedule: Schedule? = viewModel.selectedSchedule()
                if (currentSchedule != null)
                    viewModel.scheduleName.value = currentSchedule.scheduleName
            } else
                viewModel.scheduleName.value = navArgs.scheduleName
        }
    }

    private companion object {
        const val ZERO: Int = 0
    }
}
