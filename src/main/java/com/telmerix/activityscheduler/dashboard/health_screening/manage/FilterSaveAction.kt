/*
 * Saves the chosen filters and leaves the form. It records them through saveEntry and writes each
 * current value, with null as "", to the prefDHS preferences. It then shows a toast, marks the
 * shared view model as loading and navigates up. The agls and type come from the caller, and
 * everything else comes from the fragment's view model.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.form.ScreeningViewModel

internal class FilterSaveAction(private val fragment: FilterFragment) : (String, String) -> Unit {

    override fun invoke(agls: String, type: String) {
        val viewModel: ScreeningViewModel = fragment.viewModel
        val entrySort: String = viewModel.sortBy.value ?: ""
        val entryFlag: String = viewModel.status.value ?: ""
        val entryGrade: String = viewModel.grade.value ?: ""
        viewModel.saveEntry(agls, entrySort, entryFlag, type, entryGrade)
        // Values are read again after saveEntry, so any change it makes to the LiveData is what
        // gets stored.
        val sortBy = viewModel.sortBy.value ?: ""
        val flagStatus = viewModel.status.value ?: ""
        val schoolYear = viewModel.sy.value ?: ""
        val date = viewModel.date.value ?: ""
        val grade = viewModel.grade.value ?: ""
        val repo = viewModel.repository
        repo.prefDHS.setFilterAgls(agls)
        repo.prefDHS.setFilterSortBy(sortBy)
        repo.prefDHS.setFilterFlag(flagStatus)
        repo.prefDHS.setFilterType(type)
        // School year and date have no setter here and are written straight under the keys
        // filter_sy and filter_date.
        repo.prefDHS.prefs.encryptedEditor().putString("filter_sy", schoolYear).apply()
        repo.prefDHS.prefs.encryptedEditor().putString("filter_date", date).apply()
        repo.prefDHS.setFilterGrade(grade)
        Toast.makeText(fragment.requireContext(), "Filters saved", Toast.LENGTH_SHORT).show()
        // Set before navigateUp, so the flag is already in place when the previous screen resumes.
        fragment.actViewModel.isLoading =  true
        fragment.findNavController().navigateUp()
    }
}
