/*
 * Holds schedules and a filter string shared by the fragments of one activity; ReportListFragment
 * reads both when its view is created.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.report

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.telmerix.activityscheduler.dashboard.new_attendance.model.Repository
import com.telmerix.activityscheduler.newpv.model.Schedule
import app.net.json.ApiResponse

class ReportSharedViewModel(val repository: Repository) : ViewModel() {
    val schedules = MutableLiveData<List<Schedule>?>()
    var filter: String = ""

    /**
     * Non-null data that is not a List sets schedules to null, and the response is returned
     * unchanged. Setting value requires the main thread.
     */
    suspend fun getAglAttendance(): ApiResponse {
        return repository.getAglAttendance().apply {
            if (data != null)
                schedules.value = data as? List<Schedule>
        }
    }
}
