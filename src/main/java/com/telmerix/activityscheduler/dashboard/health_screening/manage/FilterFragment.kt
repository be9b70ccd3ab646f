/*
 * Runs the health-screening filter form. onCreateView creates a fragment-scoped ScreeningViewModel
 * that holds the form values and an activity-scoped ReportFormViewModel shared with the host. It
 * sets the host's title, reset and send state, and publishes a reset lambda. It then binds each
 * dropdown to an adapter filled by a LiveData observer and to a click listener, told apart by an
 * integer index. onViewCreated adds the preference and showFilters observers and seeds the date.
 * The action classes read viewModel and actViewModel and write results back into them.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MultiAutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dashboard.listeners.FocusChangeHandler
import app.data.createRepository
import app.data.createViewModelFactory
import app.form.DropDownAdapter
import app.form.FilterClickListener
import app.form.FilterFragmentObserver
import app.form.FilterItemClickListener
import app.form.GradeSchoolYearClickListener
import app.form.FilterOptionsObserver
import app.form.ReportFormViewModel
import app.form.ScreenDataObserver
import app.form.ScreeningViewModel
import app.form.ScreeningViewModelFactory
import app.model.MobSchoolInfo
import app.model.MobOption
import app.model.SchoolYear
import app.observers.ClickHandler
import app.screening.ScreeningStateObserver
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R
import app.databinding.TeamFormBinding as HealthScreeningFilterFragmentBinding
import androidx.databinding.DataBindingUtil
import org.joda.time.LocalDate

class FilterFragment : Fragment() {

    /**
     * Scoped to this fragment, so it is dropped with it; FilterApplyAction and FilterSaveAction
     * read the form values from here.
     */
    lateinit var viewModel: ScreeningViewModel
    /**
     * Scoped to the host activity, so filterType, filterAgls and the other filter values outlive
     * this fragment and are shared with the host.
     */
    lateinit var actViewModel: ReportFormViewModel
    /**
     * Holds the activity choices for tagsInput; the reset lambda reads it, so it must be assigned
     * before a reset runs.
     */
    lateinit var actAdapter: DropDownAdapter<MobSchoolInfo>
    /**
     * Cleared on every onViewCreated, so each new view starts out uninitialized.
     */
    @JvmField
    var initialized = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initialized = false
        this.viewModel.userPrefs.observe(this.viewLifecycleOwner, ScreeningStateObserver)
        this.viewModel.showFilters.observe(
            this.viewLifecycleOwner,
            FilterFragmentObserver(
                this,
                0
            )
        )
        // The shared filterDate wins when non-empty; an empty or null value falls back to today in
        // yyyy-MM-dd form.
        val filterDate = this.actViewModel.filterDate.value
        this.viewModel.date.value =
            (filterDate?.takeIf { it.isNotEmpty() } ?: LocalDate().toString("yyyy-MM-dd"))
    }

    // Staff, coach and other are user types; any other value is an activity filter for students.
    fun resolveUserType(userType: String, callback: (String, String) -> Unit) {
        val isStaff = userType == "staff"
        val resolvedType: String
        val activityFilter: String
        if (isStaff || userType == "coach" || userType == "other") {
            resolvedType = userType
            activityFilter = ""
        } else {
            resolvedType = "student"
            activityFilter = if (userType == "student") {
                ""
            } else {
                userType
            }
        }
        // The filter goes first and the type second, matching the (agls, type) order of the action
        // classes. For example, "soccer" yields ("soccer", "student") and "coach" yields ("",
        // "coach").
        callback.invoke(activityFilter, resolvedType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<HealthScreeningFilterFragmentBinding>(inflater, R.layout.health_screening_filter_fragment, container, false)
        val activity = this.getActivity()
        // Fails fast when the fragment is not attached, since the repository and factories need
        // the application.
        if (activity == null) throw IllegalArgumentException("Required value was null.")
        val application = activity.getApplication()
        val createRepository = createRepository(application.getApplicationContext())
        this.viewModel =
            ViewModelProvider(this, ScreeningViewModelFactory(createRepository, 0)).get(ScreeningViewModel::class.java)
        // Uses requireActivity() as the owner, so every fragment in the same activity gets this
        // same instance.
        this.actViewModel =
            ViewModelProvider(this.requireActivity(), createViewModelFactory(application)).get(ReportFormViewModel::class.java)
        // Sets the host's header state for this screen: title, reset label, send enabled and not
        // busy.
        this.actViewModel.title.value = "Filter"
        this.actViewModel.resetLabel.value = "Reset"
        this.actViewModel.sendEnabled.value = true
        this.actViewModel.busy.value = false
        // Reset restores the defaults (today's date, the first-array defaults for activity, status
        // and sort, and the current school year), then copies them into the shared filter values.
        // If schoolYears has zero or several current entries, sy becomes null (no school year).
        val resetAction = {
            viewModel.date.value = null
            viewModel.sy.value = ""
            viewModel.agl.value = ""
            viewModel.sortBy.value = ""
            viewModel.status.value = ""
            viewModel.grade.value = ""
            viewModel.date.value = LocalDate().toString("yyyy-MM-dd")
            viewModel.agl.value = resources.getStringArray(R.array.health_report_filter_activity_value).last()
            actAdapter.multiSelect = false
            DropDownAdapter.DropDownFilter(actAdapter).filter(null)
            actAdapter.removeChecked("")
            viewModel.status.value = resources.getStringArray(R.array.health_report_filter_status_values).first()
            viewModel.sortBy.value = resources.getStringArray(R.array.health_report_sort_by_values).first()
            val schoolYears = viewModel.schoolYears.value
            viewModel.sy.value = schoolYears?.singleOrNull { e -> e.current }?.value?.toString()

            actViewModel.reset()
            actViewModel.filterDate.value = LocalDate().toString("yyyy-MM-dd")
            actViewModel.filterStatus.value = viewModel.status.value
            actViewModel.filterSortBy.value = viewModel.sortBy.value
            actViewModel.filterSy.value = viewModel.sy.value
            actViewModel.filterGrade.value = viewModel.grade.value
            val agl = viewModel.agl.value ?: ""
            resolveUserType(agl) { agls: String, type: String ->
                actViewModel.filterType.value = type
                actViewModel.filterAgls.value = agls
                val selectedSchool = actViewModel.selectedSchool.value
                // The reset is saved through saveEntry only when no school is chosen or the chosen
                // one is selected; otherwise only the shared filter values change.
                if (selectedSchool == null || selectedSchool.isSelected) {
                    viewModel.saveEntry(agls, viewModel.sortBy.value ?: "", viewModel.status.value ?: "", type, viewModel.grade.value ?: "")
                }
            }
            Snackbar.make(requireView(), "Reset done", Snackbar.LENGTH_SHORT).show()
        }
        // Published through shared LiveData, so the host's reset control runs this lambda in the
        // fragment's scope.
        this.actViewModel.resetAction.value = resetAction
        this.actViewModel.searchText.value = ""
        this.actViewModel.expanded.value = false
        binding.setViewModel(this.viewModel)
        binding.setLifecycleOwner(this.getViewLifecycleOwner())
        // The notice shows when no school is chosen, or when the chosen school is selected.
        this.viewModel.showNotice.value = actViewModel.selectedSchool.value?.isSelected ?: true
        val teamDropdownAdapter = DropDownAdapter<String>(requireContext(), false)
        binding.teamDropdown.setAdapter(teamDropdownAdapter)
        // FilterItemClickListener indices 0, 1 and 2 tell apart the team, tags and date dropdowns.
        binding.teamDropdown.setOnItemClickListener(FilterItemClickListener(this, 0))

        this.viewModel.teams
            .observe(this.getViewLifecycleOwner(), FilterOptionsObserver(teamDropdownAdapter, this, 1))
        // Keeps the soft keyboard closed, so these fields act as pick-only lists.
        binding.teamDropdown.setShowSoftInputOnFocus(false)
        binding.noteInput.setShowSoftInputOnFocus(false)
        // FilterClickListener index 2 is the note field; 0 is cancel and 1 is save.
        binding.noteInput.setOnClickListener(FilterClickListener(this, 2))

        // Assigned after resetAction was published; a reset run before this line would throw
        // UninitializedPropertyAccessException.
        this.actAdapter = DropDownAdapter(requireContext(), false)
        // CommaTokenizer lets tagsInput hold several comma-separated activity choices.
        binding.tagsInput.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
        binding.tagsInput.setAdapter(this.actAdapter)
        binding.tagsInput.setOnItemClickListener(FilterItemClickListener(this, 1))

        binding.tagsInput.setOnFocusChangeListener(FocusChangeHandler(this, binding))
        binding.tagsInput.setOnClickListener(ClickHandler(binding))
        // FilterFragmentObserver index 1 handles the activity list; index 0 handles showFilters in
        // onViewCreated.
        this.viewModel.activities.observe(
            this.getViewLifecycleOwner(),
            FilterFragmentObserver(this, 1)
        )
        val dateDropdownAdapter = DropDownAdapter<String>(requireContext(), false)
        binding.dateDropdown.setAdapter(dateDropdownAdapter)
        binding.dateDropdown.setOnItemClickListener(FilterItemClickListener(this, 2))

        this.viewModel.dates
            .observe(this.getViewLifecycleOwner(), FilterOptionsObserver(dateDropdownAdapter, this, 2))
        binding.dateDropdown.setShowSoftInputOnFocus(false)
        // This adapter holds SchoolYear items fed from schoolYears; GradeSchoolYearClickListener
        // index 1 handles its picks.
        val statusDropdownAdapter = DropDownAdapter<SchoolYear>(requireContext(), false)
        binding.statusDropdown.setAdapter(statusDropdownAdapter)
        binding.statusDropdown.setOnItemClickListener(
            GradeSchoolYearClickListener(this, statusDropdownAdapter, 1)
        )

        // ScreenDataObserver gets the date adapter too, so one schoolYears update can refresh both
        // lists.
        this.viewModel.schoolYears
            .observe(this.getViewLifecycleOwner(), ScreenDataObserver(statusDropdownAdapter, this, dateDropdownAdapter))
        binding.statusDropdown.setShowSoftInputOnFocus(false)
        // Holds MobOption items from roles; GradeSchoolYearClickListener index 0 handles its
        // picks.
        val roleDropdownAdapter = DropDownAdapter<MobOption>(requireContext(), false)
        binding.roleDropdown.setAdapter(roleDropdownAdapter)
        binding.roleDropdown.setOnItemClickListener(
            GradeSchoolYearClickListener(this, roleDropdownAdapter, 0)
        )

        this.viewModel.roles
            .observe(this.getViewLifecycleOwner(), FilterOptionsObserver(roleDropdownAdapter, this, 0))
        binding.roleDropdown.setShowSoftInputOnFocus(false)
        binding.cancelButton.setOnClickListener(FilterClickListener(this, 0))
        binding.saveButton.setOnClickListener(FilterClickListener(this, 1))
        return binding.root
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }


}
