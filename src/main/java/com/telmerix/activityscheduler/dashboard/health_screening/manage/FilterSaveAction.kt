package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.form.ScreeningViewModel

/**
 * Saves the filters to the view model and to preferences, then returns to the previous screen.
 */
internal class FilterSaveAction(private val fragment: FilterFragment) : (String, String) -> Unit {

    override fun invoke(p1: String, p2: String) {
        val str = p1
        val str2 = p2
        val viewModel: ScreeningViewModel = fragment.viewModel
        val value: String = viewModel.sortBy.value ?: ""
        val value2: String = viewModel.status.value ?: ""
        val value3: String = viewModel.grade.value ?: ""
        viewModel.saveEntry(str, value, value2, str2, value3)
        val sortBy = viewModel.sortBy.value ?: ""
        val flagStatus = viewModel.status.value ?: ""
        val value4 = viewModel.sy.value ?: ""
        val value5 = viewModel.date.value ?: ""
        val grade = viewModel.grade.value ?: ""
        val repo = viewModel.repository
        repo.prefDHS.setFilterAgls(str)
        repo.prefDHS.setFilterSortBy(sortBy)
        repo.prefDHS.setFilterFlag(flagStatus)
        repo.prefDHS.setFilterType(str2)
        // The school year and date go straight through encrypted editors. Each put uses its own
        // editor, and apply() writes asynchronously.
        repo.prefDHS.prefs.encryptedEditor().putString("filter_sy", value4).apply()
        repo.prefDHS.prefs.encryptedEditor().putString("filter_date", value5).apply()
        repo.prefDHS.setFilterGrade(grade)
        // A duration of 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(fragment.requireContext(), "Filters saved", 0).show()
        fragment.actViewModel.isLoading =  true
        fragment.findNavController().navigateUp()
    }
}
