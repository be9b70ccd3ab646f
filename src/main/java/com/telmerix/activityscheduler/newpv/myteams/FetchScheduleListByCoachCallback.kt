/*
 * Takes a response listing schedules and asks the repository for the coach's schedules. It keeps
 * only those belonging to the configured school that are not school-only and whose agl appears in
 * the first list, then saves them as my-teams presets. The caller's callback gets true and the
 * match count only on that path. Every failed response, non-list data or empty match reports false
 * and 0.
 */
package com.telmerix.activityscheduler.newpv.myteams

import app.net.json.ApiResponse
import com.telmerix.activityscheduler.newpv.model.Schedule
import app.dao.PresetItem
import app.myteams.ui.TeamsViewModel

class FetchScheduleListByCoachCallback(
    private val viewModel: TeamsViewModel,
    private val callback: (success: Boolean, count: Int) -> Unit
) :  (ApiResponse) -> Unit {
    override fun invoke(response: ApiResponse) {
        if (response.success) {
            // Drops elements that are not Schedule; null or non-list data gives null here, which
            // reports failure.
            val listItems = (response.data as? List<*>)?.mapNotNull { it as? Schedule }
            if (listItems != null) {
                viewModel.repository.getScheduleListCoach { schResponse ->
                    if (schResponse.success) {
                        val schedules = (schResponse.data as? List<*>)?.mapNotNull { it as? Schedule }
                        if (schedules != null) {
                            val distSchId = viewModel.repository.prefSetup.schoolId
                            // Example: with schoolId "12", a schedule whose rosterSchoolId is "12"
                            // passes this filter, while one with "13" is dropped.
                            val distSchedules = schedules.filter { it.rosterSchoolId == distSchId }
                            val updateSchedules = distSchedules.filter { !it.isSchoolOnly() }
                            // Keep only the coach's schedules that are also in the fetched list
                            val matchedSchedules = updateSchedules.filter { schItem ->
                                listItems.any { it.agl == schItem.agl }
                            }
                            if (matchedSchedules.isNotEmpty()) {
                                // Shows the matched agl values joined by commas, such as "A1,B2".
                                // The saved presets use empty strings wherever agl or scheduleName
                                // is null.
                                viewModel.statusMessage.value = matchedSchedules.map { it.agl }.joinToString(",")
                                viewModel.repository.saveMyTeams(matchedSchedules.map { PresetItem(it.agl.orEmpty(), it.scheduleName.orEmpty()) })
                                callback(true, matchedSchedules.size)
                            } else {
                                callback(false, 0)
                            }
                        } else {
                            callback(false, 0)
                        }
                    } else {
                        callback(false, 0)
                    }
                }
            } else {
                callback(false, 0)
            }
        } else {
            callback(false, 0)
        }
    }
}
