/*
 * Sends the user to the filter results screen. It reads the screening view model's current values,
 * turns each null into "", and passes them as string arguments to actionShowFilterResults. When
 * canSubmit is false, the type is forced to "student". In that case an empty agls also falls back
 * to the labels of every loaded activity, joined with ", " through CoachActivityLabel.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.form.ScreeningViewModel
import app.model.MobSchoolInfo
import com.telmerix.activityscheduler.R

internal class FilterApplyAction constructor(
    private val fragment: FilterFragment
) : (String, String) -> Unit {
    override fun invoke(agls: String, type: String) {
        val viewModel: ScreeningViewModel = fragment.viewModel
        val activities: List<MobSchoolInfo>? = viewModel.activities.value
        val textOrNull: String? =
            activities?.joinToString(transform = CoachActivityLabel)

        val sentType: String = if (viewModel.canSubmit) type else "student"
        val date: String = viewModel.date.value ?: ""
        val schoolYear: String = viewModel.sy.value ?: ""
        // For example, with agls "" and canSubmit false, two activities labelled X and Y send "X,
        // Y", and a null activity list sends "null". A non-empty agls, or any agls while canSubmit
        // is true, is sent unchanged.
        val sentAgls: String = if (agls.isEmpty() && !viewModel.canSubmit) textOrNull ?: "null" else agls
        val order: String = viewModel.sortBy.value ?: ""
        val status: String = viewModel.status.value ?: ""
        val grade: String = viewModel.grade.value ?: ""
        fragment.findNavController().navigate(
            R.id.actionShowFilterResults,
            bundleOf( "type" to sentType, "date" to date).apply {
                putString("sy", schoolYear)
                putString("agl", sentAgls)
                putString("order", order)
                putString("status", status)
                putString("grade", grade)
            },
            null,
            null
        )
    }
}
