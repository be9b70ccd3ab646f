/*
 * Shows a paged, searchable list of health screening records and turns filter choices into the
 * query parameters that drive the list. The fragment keeps two view models: `viewModel` belongs to
 * this fragment and owns the paged data and the filter sources, while `actViewModel` belongs to
 * the activity and is shared with the filter screen and other screens. Search text, school
 * selection and filter changes each end in `loadData`. That method copies the filters into the
 * shared model, builds display strings, resets paging and then publishes a new `filterParamsLive`
 * map. Both view models must be created in `onCreateView` before the menu, the observers or
 * `loadData` use them.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import app.calendar.CalendarLoadStateAdapter as RetryLoadStateAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.telmerix.activityscheduler.R
import app.data.createRepository
import app.data.createViewModelFactory
import app.databinding.RefreshListBinding3
import app.form.toConferenceIdString
import app.form.toSchoolIdString
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.screening.ValueObserver.SCREENING_DATA as StatusObserver
import app.screening.ValueObserver
import org.joda.time.LocalDate
import app.form.ReportFormViewModel as ManageViewModel
import app.form.ScreeningDataAdapter
import app.form.ScreeningDataObserver
import app.form.ScreeningDataViewModel
import app.form.ScreeningViewModelFactory

class ScreeningDataFragment : Fragment() {

    lateinit var viewModel: ScreeningDataViewModel
    lateinit var actViewModel: ManageViewModel

    lateinit var binding: RefreshListBinding3
    lateinit var adapter: ScreeningDataAdapter

    /**
     * Kept as a plain field for code outside Kotlin properties. It is cleared on pause only while
     * no search query is active, and set again in `onViewCreated` unless a form is open.
     */
    @JvmField
    var reloadOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call `onCreateOptionsMenu` is never invoked, so the search box would not
        // exist.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.health_screening_manage, menu)

        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        // Turns the listener callbacks into a flow of query strings, with a null text sent as an
        // empty string. Because the flow is launched in the view lifecycle scope, `awaitClose`
        // removes the listener when the view is destroyed, so a stale `SearchView` never keeps
        // this fragment's callbacks.
        callbackFlow<String> {
            val listener = object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean = false
                override fun onQueryTextChange(newText: String?): Boolean {
                    trySend(newText ?: "")
                    return true
                }
            }

            searchView.setOnQueryTextListener(listener)

            awaitClose {
                searchView.setOnQueryTextListener(null)
            }
        }
            .debounce(1000)
            .onEach {
                // This step runs only after typing has paused for 1000 ms. It skips the reload
                // when the text equals the current query, for example after typing a letter and
                // deleting it again.
                if (viewModel.currentQuery != it)
                    loadData(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        return super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        binding = RefreshListBinding3.inflate(inflater, container, false)

        val application = requireNotNull(activity).application

        // A repository is built from the application context, and the view model is scoped to this
        // fragment, so its paging state lasts across configuration changes.
        viewModel =
                createRepository(application.applicationContext).run {
                    ViewModelProvider(this@ScreeningDataFragment, ScreeningViewModelFactory(this, 3))
                            .get(ScreeningDataViewModel::class.java)
                }

        // Scoped to the activity, so the filter screen reached through `filterClick` reads and
        // writes the same filter values.
        actViewModel =
                createViewModelFactory(application).let {
                    ViewModelProvider(requireActivity(), it).get(ManageViewModel::class.java)
                }

        actViewModel.title.value = "Screening Data"

        actViewModel.filterTitle.value = "Filters"
        actViewModel.filterEnabled.value = true
        actViewModel.sendEnabled.value = false
        actViewModel.filterClick.value = {
            findNavController().navigate(R.id.action_screeningDataFragment_to_filterFragment)
        }
        // Stays null rather than false while the school list has not loaded yet.
        actViewModel.hasFilter.value = actViewModel.schools.value?.isNotEmpty()

        // An index outside the list selects null. The handler resets the form and the cached
        // pages, then fetches screening settings for the new school's conference and school IDs,
        // and reloads with an empty query only if that fetch reports success.
        actViewModel.onSchoolSelected.value = { index ->
            actViewModel.selectedSchool.value =
                    actViewModel.schools.value?.getOrNull(index)

            binding.loadingLayout.root.visibility = View.GONE
            actViewModel.showLoading.value = true
            actViewModel.isLoading = false

            actViewModel.resetForm()

            viewModel.clearCached()
            val selectedSchool = actViewModel.selectedSchool.value
            val confId = selectedSchool?.toConferenceIdString()
            val schoolId = selectedSchool?.toSchoolIdString()
            viewModel.repository.loadDHSScreeningSettings(
                    confId = confId, schoolId = schoolId, callback = {
                if (it)
                    loadData("")
            })
        }

        adapter = ScreeningDataAdapter()
        // Rows without data, such as paging placeholders, ignore the click. A loaded row passes
        // both its record id and its list position to the detail screen.
        adapter.onItemClick = { position, data ->
            if (data != null)
                findNavController().navigate(
                        R.id.actionShowScreeningDetail,
                        Bundle().apply {
                            putInt("screeningId", data.id)
                            putInt("screeningIndex", position)
                        }, null
                )
        }
        // The footer shows load state below the list, and its retry action calls the adapter's own
        // retry.
        binding.listView.adapter = adapter.withLoadStateFooter(RetryLoadStateAdapter(adapter::retry))

        val (companyColor, companyColor2, companyColor3) = arrayOf(
                R.color.health_primary,
                R.color.health_secondary,
                R.color.health_accent
        )
        binding.refreshLayout.setColorSchemeResources(
                companyColor,
                companyColor2,
                companyColor3
        )
        // Pull-to-refresh and the close button on the loading overlay both reload the current
        // pages without rebuilding the filter parameters.
        binding.refreshLayout.setOnRefreshListener {
            adapter.refresh()
        }

        binding.loadingLayout.closeButton.setOnClickListener {
            adapter.refresh()
        }

        binding.lifecycleOwner = viewLifecycleOwner
        viewModel.pagedFlow.observe(viewLifecycleOwner, ScreeningDataObserver(this, 0))
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // An active search keeps its existing `reloadOnResume` value.
        if (viewModel.currentQuery.isEmpty())
            reloadOnResume = false

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isLoadingLive.value = false
        // A screen returning while a form is open does not ask for a reload.
        reloadOnResume = !actViewModel.isFormOpen

        viewModel.searchReadyLive.observe(viewLifecycleOwner, ValueObserver.SCREENING_DATA)
        viewModel.statusLive.observe(viewLifecycleOwner, StatusObserver)
        viewModel.searchReadyFlag.observe(viewLifecycleOwner, ScreeningDataObserver(this, 1))
        viewModel.isLoadingLive.observe(viewLifecycleOwner, ScreeningDataObserver(this, 2))
        viewModel.hasFilterLive.observe(viewLifecycleOwner, ScreeningDataObserver(this, 3))
    }

    /**
     * `query` is the search text. Every other parameter comes from the shared filter state, with
     * defaults filled in for missing values.
     */
    fun loadData(query: String) {
        actViewModel.showLoading.value = true
        // Builds one key per known activity: its `agls` when that is not empty, otherwise
        // "agl-season", or "null" when `agl` is missing. The keys are joined with ", ". For
        // example, two activities with empty `agls`, `agl` "BB" and "FB", and seasons "W" and "F"
        // give "BB-W, FB-F".
        val selections = viewModel.activities.value?.joinToString {
            it.agls.let { agls ->
                if (!agls.isNullOrEmpty()) agls else {
                    it.agl?.let { agl -> "$agl-${it.season}" } ?: "null"
                }
            }
        }

        // The filter sources are copied into the shared model only when no load is already running
        // and the selected school is not explicitly unselected. A null school counts as selected
        // here.
        if (!actViewModel.isLoading && actViewModel.selectedSchool.value?.isSelected != false)
            actViewModel.run {
                flag.value = viewModel.flagSource.value
                activityIds.value = viewModel.activitiesSource.value
                sortBy.value = viewModel.sortSource.value
                audience.value = viewModel.audienceSource.value
                schoolYear.value = viewModel.schoolYearSource.value
                date.value = viewModel.dateSource.value
                grade.value = viewModel.gradeSource.value
            }

        // Each comma-separated id becomes a readable name. A non-empty id matches the single
        // activity whose `agls` equals it, or whose key built as "agl-season[-lowSchoolId]" equals
        // it when `agls` is empty. If no activity or more than one activity matches, the result is
        // null. Splitting an empty id string gives one empty entry, so the audience label is used.
        val participantNames = actViewModel.activityIds.value?.split(",")
        val names = participantNames?.map {
            val agl = it
            if (agl.isNotEmpty()) {
                viewModel.activities.value
                        ?.singleOrNull { activity ->
                            activity.agls == agl ||
                                    activity.agls?.isEmpty() == true &&
                                    (activity.lowSchoolId?.takeIf { id -> id.isNotEmpty() }
                                            ?.let { id -> "${activity.agl}-${activity.season}-$id" }
                                            ?: "${activity.agl}-${activity.season}") == agl
                        }
                        ?.name?.trim()
            } else {
                // An empty entry stands for the whole audience group
                when (actViewModel.audience.value) {
                    "staff" -> activity?.resources
                            ?.getStringArray(R.array.health_report_filter_activity)?.get(0)
                    "coach" -> activity?.resources
                            ?.getStringArray(R.array.health_report_filter_activity)?.get(1)
                    "other" -> activity?.resources
                            ?.getStringArray(R.array.health_report_filter_activity)?.get(2)
                    "student" -> activity?.resources
                            ?.getStringArray(R.array.health_report_filter_activity)?.get(3)
                    else -> "students for all activities"
                }
            }
        }?.joinToString() ?: "students for all activities"
        actViewModel.participantNames.value = names

        val dateSelection = actViewModel.date.value
        // An empty date shows today. A set date is parsed as an ISO local date and shown with the
        // full weekday name, the short month name, the day and the four-digit year.
        val dateSelectionStr =
                if (dateSelection.isNullOrEmpty()) LocalDate().toString("EEEE, MMM d, yyyy") else
                    (LocalDate.parse(dateSelection)).toString("EEEE, MMM d, yyyy")
        actViewModel.dateDisplay.value = dateSelectionStr

        // A missing or empty audience falls back to "student".
        val type = actViewModel.audience.value?.run {
            if (this.isNotEmpty()) this else "student"
        } ?: "student"
        // The literal text "null" is treated like an empty school year.
        val schoolYear = actViewModel.schoolYear.value?.run {
            when {
                this.isEmpty() || this == "null" -> ""
                else -> this
            }
        } ?: ""
        val flag = actViewModel.flag.value ?: ""
        val dateStr = actViewModel.date.value?.run {
            if (this.isNotEmpty()) (LocalDate.parse(this)).toString("yyyy-MM-dd") else null
        } ?: LocalDate().toString("yyyy-MM-dd")
        // Any selected activity ids are sent as they are. With none selected, the request falls
        // back to every known activity key, or to an empty string when no activities are loaded.
        val selectedActivityIds = actViewModel.activityIds.value
                .let {
                    if (it?.isEmpty() == true) null else it
                }
        val agls = selectedActivityIds ?: when {
            viewModel.activities.value.isNullOrEmpty() -> ""
            else -> selections ?: "null"
        }
        val sortBy = actViewModel.sortBy.value ?: ""
        val grade = actViewModel.grade.value ?: ""
        val confid = actViewModel.selectedSchool.value
        val confIdStr = confid?.toConferenceIdString()
        val schoolIdStr = confid?.toSchoolIdString()

        // The paged data is reset before the new map is published, so the list restarts from the
        // first page instead of appending results for the old filters. The linked map keeps its
        // keys in insertion order, and `confid` or `schoolid` stay null when no school is
        // selected.
        viewModel.resetPagedScreening()
        viewModel.filterParamsLive.value = linkedMapOf(
                "type" to type,
                "sy" to schoolYear,
                "flag" to flag,
                "date" to dateStr,
                "agls" to agls,
                "sort" to sortBy,
                "query" to query,
                "grade" to grade,
                "confid" to confIdStr,
                "schoolid" to schoolIdStr
        )
    }
}
