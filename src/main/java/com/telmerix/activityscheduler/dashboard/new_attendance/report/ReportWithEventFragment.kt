/*
 * Shows an event's header and four stat cards, and each card opens the report at its own index
 * through a navigation click listener. On the first view creation it stores the event's roster
 * school id as the shared filter. In a coroutine it then loads attendance into the fragment-scoped
 * view model, and for non-admins it first fetches the agl schedules.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.databinding.StatsCardsBindingBase
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import app.report.nav.ReportWithEventBaseFragment
import app.report.nav.ReportWithEventFragmentArgs
import app.report.nav.ReportWithEventNavClickListener
import java.util.Locale

class ReportWithEventFragment: ReportWithEventBaseFragment() {

	companion object {
		const val defaultIndex = 0
	}

	val args: ReportWithEventFragmentArgs by navArgs()
	val reportViewModel: ReportFragmentViewModel by viewModels()
	val sharedViewModel: ReportSharedViewModel by activityViewModels()

	lateinit var binding: StatsCardsBindingBase
	private var firstLoad = true

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = StatsCardsBindingBase.inflate(inflater, container, false)
			.apply {
				lifecycleOwner = viewLifecycleOwner
				// Indexes run 0 to 3 in the order third, second, first, fourth card, not in card
				// order.
				thirdCard.setOnClickListener(ReportWithEventNavClickListener(this@ReportWithEventFragment, defaultIndex))
				secondCard.setOnClickListener(ReportWithEventNavClickListener(this@ReportWithEventFragment, defaultIndex + 1))
				firstCard.setOnClickListener(ReportWithEventNavClickListener(this@ReportWithEventFragment, defaultIndex + 2))
				fourthCard.setOnClickListener(ReportWithEventNavClickListener(this@ReportWithEventFragment, defaultIndex + 3))
			}

		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// set up event info
		args.event?.also { event ->

			// show event info
			binding.headerBinding.apply {
				valueText = args.eventName
				labelText = args.eventDate?.let { startAt ->
					LocalDate.parse(startAt).toString("EEE, MMM d yyyy", Locale.US)
				}
				// For example, "Gym" gives "@Gym", while null or "" gives "[No location]".
				unitText = args.location.let { location ->
					if (location != null && location.isNotEmpty()) "@$location" else "[No location]"
				}
				// An agl containing "_1_0" marks a practice day; any other agl, or none, shows
				// "Game Day".
				hintText = event.agl?.let { if (it.contains("_1_0")) "Practice Day" else "Game Day" } ?: "Game Day"
			}
		}

		// The fragment instance can outlive its view, so this flag stops a recreated view from
		// resetting the filter and loading again.
		if (firstLoad) {
			firstLoad = false

			// load data from parent's fragment at first load-up
			sharedViewModel.filter = args.event?.rosterSchoolId ?: ""

			lifecycleScope.launch {

				// schedules are only needed for a filtered report
				if (reportViewModel.isAdmin.not()) {
					sharedViewModel.getAglAttendance()
				}

				// load data with each schedule agl
				val aglString = if (reportViewModel.isAdmin.not()) sharedViewModel.schedules.value?.joinToString(",") { it.agl.orEmpty() } ?: "" else ""
				// The cast throws if the second value is not a String.
				val studentIdsStr = if (reportViewModel.isAdmin.not()) reportViewModel.userAndSchool.second as String else ""
				// Falls back to the school id in saved preferences when there is no event.
				val rSchoolId = args.event?.rosterSchoolId ?: reportViewModel.repository.prefSetup.schoolId
				reportViewModel.loadAttendance("", aglString, studentIdsStr, "", rSchoolId)
			}
		}
	}
}
