/*
 * Lets the user pick a team schedule, either to open attendance for one team or to tick several
 * teams for a report, depending on the callerFragment navigation argument. Once the view exists,
 * loadData fetches schedules through the view model. Typing in the search view rewrites the view
 * model's query, and the filteredSchedules list mapped from it feeds the adapter. Item taps go
 * through adapter.onItemClick, which either navigates on or toggles a tick. In report mode the
 * menu's view item sends the ticked agl values onward.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.common

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import app.broadcast.ContinuationHelper
import app.databinding.SearchTeamBinding
import app.navargs.AdminSelectTeamFragmentArgs
import app.navargs.InjectableFragment
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import com.telmerix.activityscheduler.newpv.common.SelectTeamFragment
import com.telmerix.activityscheduler.newpv.model.Schedule
import kotlinx.coroutines.launch
import java.io.Serializable

class AdminSelectTeamFragment : InjectableFragment() {
    companion object {
        const val DEFAULT_ZERO = 0
    }

    lateinit var binding: SearchTeamBinding

    val viewModel: AdminSelectTeamViewModel by viewModels()

    private val navArgs by navArgs<AdminSelectTeamFragmentArgs>()

    lateinit var adapter: SelectTeamFragment.ScheduleAdapter

    /**
     * Set to true only when the screen is opened for attendanceReport, and it decides whether the
     * view menu item is shown.
     */
    var reportMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.newatt_admin_select_team_menu, menu)
        val viewItem = menu.findItem(R.id.view)

        viewItem.isVisible = reportMode
        // Enabled only when at least one agl is ticked. An entry toggled back to false stays in
        // checkedIds, so its values are checked rather than only whether the map is empty.
        viewItem.isEnabled =
            adapter.checkedIds.isNotEmpty() && adapter.checkedIds.values.any { it }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchTeamBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@AdminSelectTeamFragment.viewModel
        }

        adapter = SelectTeamFragment.ScheduleAdapter()

        // Serves both real taps on the list and the automatic pick made through selectedSchedule
        // in onViewCreated.
        adapter.onItemClick = { item: Schedule ->
            when (navArgs.callerFragment) {
                "attendance" -> {
                    ContinuationHelper.hideKeyboard(this)
                    val navController = NavHostFragment.findNavController(this)
                    val bundle = Bundle()
                    bundle.putString("selectedAgl", item.agl)
                    bundle.putString("selectedName", item.scheduleName)
                    bundle.putString("selectedRosterSchoolId", item.rosterSchoolId)
                    bundle.putString("dateStr", "")
                    // selectedEvent is null either way; the type check only picks which Bundle
                    // method stores it.
                    if (Parcelable::class.java.isAssignableFrom(AttendancesModelDomain::class.java)) {
                        bundle.putParcelable("selectedEvent", null)
                    } else if (Serializable::class.java.isAssignableFrom(AttendancesModelDomain::class.java)) {
                        bundle.putSerializable("selectedEvent", null)
                    }
                    navController.navigate(R.id.sendResultAttendance, bundle, null, null)
                }
                "attendanceReport" -> {
                    // Flips the tick for this agl. A missing entry counts as false, so the first
                    // tap ticks it, and a null agl uses the key "". For example, an absent entry
                    // becomes true, then false on the next tap.
                    adapter.checkedIds[item.agl ?: ""] = !(adapter.checkedIds[item.agl ?: ""]?:false)
                    ContinuationHelper.hideKeyboard(this)
                    // Rebuilds the menu so the view item's enabled state follows the new ticks.
                    activity?.invalidateOptionsMenu()
                }
            }
        }

        binding.recyclerView.adapter = adapter

        viewModel.filteredSchedules.observe(viewLifecycleOwner) { items ->
            adapter.schedules = items?: emptyList()
            adapter.notifyDataSetChanged()
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Each keystroke reruns the view model's filter, while submitting does nothing
                // extra.
                viewModel.query.value = newText
                return true
            }
        })

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.view) {
            ContinuationHelper.hideKeyboard(this)

            // Only ticked entries are sent: {A=true, B=false, C=true} gives "A,C".
            val aglCheck = adapter.checkedIds.asSequence()
                .filter { entry -> entry.value }
                .joinToString(",") { entry -> entry.key }
            val navController = NavHostFragment.findNavController(this)
            val bundle = Bundle()
            bundle.putBoolean("isPrevSeason", false)
            bundle.putString("agl", aglCheck)
            bundle.putString("seasonId", null)
            bundle.putString("schoolYear", null)
            bundle.putString("date", null)
            navController.navigate(R.id.sendResultReport, bundle, null, null)

            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A schedule set here is handled exactly like a tap, so a single schedule in attendance
        // mode moves on with no user input.
        viewModel.selectedSchedule.observe(viewLifecycleOwner) {
            adapter.onItemClick?.invoke(it)
        }

        when (navArgs.callerFragment) {
            "attendance" -> {
                loadData()
            }
            "attendanceReport" -> {
                reportMode = true
                // Rebuilds the menu so that onCreateOptionsMenu sees reportMode as true and shows
                // the view item.
                activity?.invalidateOptionsMenu()

                loadData()
            }
        }
    }

    /**
     * Runs in the fragment's lifecycle scope, and the shimmer runs only while the request is
     * pending.
     */
    private fun loadData() = lifecycleScope.launch {
        viewModel.loadState.value = DataLoadState.Loading

        binding.shimmerLayout.startShimmer()

        val apiResponse = viewModel.getAglAttendance()

        binding.shimmerLayout.stopShimmer()

        if (!apiResponse.success) {
            viewModel.loadState.value = DataLoadState.Error
            binding.emptyLayout.show(apiResponse.message)
            return@launch
        }

        // singleOrNull gives null for zero or several schedules, so only a list of exactly one can
        // skip the picker.
        val schedule = (apiResponse.data as List<Schedule>).singleOrNull()

        if (schedule == null || navArgs.callerFragment != "attendance") {
            viewModel.loadState.value = DataLoadState.Normal
            binding.emptyLayout.hide()
            // Setting the query, even to empty text, is what makes filteredSchedules recompute
            // from the schedules just stored. An empty query matches every name.
            viewModel.query.value = ""
            return@launch
        }

        // Fires the observer in onViewCreated, which runs the attendance branch of onItemClick.
        viewModel.selectedSchedule.value = schedule
    }
}
