/*
 * Holds the schedule list, the search text and the chosen schedule for the team picker. It fetches
 * schedules from the repository and derives the filtered list that the fragment shows.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.net.json.ApiResponse
import com.telmerix.activityscheduler.dashboard.new_attendance.model.Repository
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import com.telmerix.activityscheduler.newpv.model.Schedule

class AdminSelectTeamViewModel(
    private val repository: Repository
) : ViewModel() {
    val schedules = MutableLiveData<List<Schedule>>()
    val loadState = MutableLiveData<DataLoadState>()
    val query = MutableLiveData<String>()

    val selectedSchedule = MutableLiveData<Schedule>()

    suspend fun getAglAttendance(): ApiResponse {
        val apiResponse = repository.getAglAttendance()

        // Leaves schedules unchanged when data is null; data that is not a List stores null.
        apiResponse.data?.let { schedules.value = it as? List<Schedule> }

        return apiResponse
    }

    /**
     * Recomputes only when query changes, reading schedules at that moment, so callers set query
     * after loading. Schedules whose takeAttendanceAllowed is not "1" are hidden unless
     * prefUser.isAD() is true.
     */
    val filteredSchedules = query.map { query ->
        schedules.value?.filter {
            it.scheduleName.orEmpty().contains(query, ignoreCase = true) && (
                    repository.prefUser.isAD() ||
                    it.takeAttendanceAllowed == "1"
                    )
        } ?: emptyList()
    }
}
