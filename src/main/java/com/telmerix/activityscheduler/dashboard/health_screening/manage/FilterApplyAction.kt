package com.telmerix.activityscheduler.dashboard.health_screening.manage

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.form.ScreeningViewModel
import app.model.MobSchoolInfo
import com.telmerix.activityscheduler.R

/**
 * Opens the results screen with the current filters as navigation arguments. Missing values are
 * sent as empty strings, so every key is always present.
 */
internal class FilterApplyAction constructor(
    private val fragment: FilterFragment
) : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) {
        val str = p1
        val str2 = p2
        val viewModel: ScreeningViewModel = fragment.viewModel
        val activities: List<MobSchoolInfo>? = viewModel.activities.value
        val textOrNull: String? =
            activities?.joinToString(transform = CoachActivityLabel)

        // When canSubmit() is false, the type is always "student".
        val str3: String = if (viewModel.canSubmit) str2 else "student"
        val value: String = viewModel.date.value ?: ""
        val value2: String = viewModel.sy.value ?: ""
        // An empty activity filter with canSubmit() false sends all loaded activity labels joined
        // with ", ", e.g. "A, B". A null activity list sends the text "null".
        val value3: String = if (str.isEmpty() && !viewModel.canSubmit) textOrNull ?: "null" else str
        val value4: String = viewModel.sortBy.value ?: ""
        val value5: String = viewModel.status.value ?: ""
        val value6: String = viewModel.grade.value ?: ""
        fragment.findNavController().navigate(
            R.id.actionShowFilterResults,
            bundleOf( "type" to str3, "date" to value).apply {
                putString("sy", value2)
                putString("agl", value3)
                putString("order", value4)
                putString("status", value5)
                putString("grade", value6)
            },
            null as androidx.navigation.NavOptions?,
            null as androidx.navigation.Navigator.Extras?
        )
    }
}
