package com.telmerix.activityscheduler.dashboard.new_attendance.report

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.net.json.ApiResponse
import attendance.AttendanceBook
import com.telmerix.activityscheduler.dashboard.new_attendance.model.Repository
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import com.telmerix.activityscheduler.newpv.model.Schedule
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReportFragmentViewModel(
    val repository: Repository
) : ViewModel() {
    val schedules = MutableLiveData<List<Schedule>>()
    /**
     * Every repository emission is filtered again against schedules.value as it is at that moment.
     * A non-admin with no schedules set gets an empty list.
     */
    val attendances: LiveData<List<AttendanceBook>> = liveData {
        repository.attendances.collect { list ->
            // Non-admins only see attendances of schedules they may take attendance for
            val allowed = if (!isAdmin) {
                schedules.value?.let { scheduleList ->
                    list.filter { attendance ->
                        scheduleList.any { schedule ->
                            (schedule.agl == attendance.groupKey) && schedule.takeAttendanceAllowed == "1"
                                    && schedule.schoolYear?.replace(Regex(" +"), "") == genieAndSchool.first
                        }
                    }
                } ?: emptyList()
            } else list
            // An empty rosterSchoolId turns this filter off. An attendance with a null schoolId
            // never matches a non-empty id.
            emit(allowed.filter { attendance ->
                rosterSchoolId.isEmpty() || attendance.schoolId?.toString() == rosterSchoolId
            })
        }
    }

    /**
     * A change here is applied only to the next repository emission, not to the list already
     * emitted.
     */
    var rosterSchoolId = ""

    /** Loads the books of the teams (agls joined with ",") in the school year from fromDt on into the local store. */
    suspend fun loadAttendance(fromDt: String, agl: String, schoolYear: String, genie: String, schoolId: String): ApiResponse =
        repository.getAttendance(
            startDate = fromDt,
            agl = agl,
            schoolYear = schoolYear,
            schoolId = schoolId
        )

    // A field for the Java observers, with the getter the bindings call
    @JvmField
    val loadState = MutableLiveData<DataLoadState>()
    fun getLoadState() = loadState


    suspend fun send(
        attendanceIds: List<String>,
        mailTo: String
    ): ApiResponse {
        val ids = attendanceIds.joinToString(",")
        // Exactly one callback fires, once; a failure comes back as an unsuccessful response.
        return suspendCoroutine { c ->
            val confId = repository.prefSetup.genieId
            // With no roster school chosen, the stored school id is used.
            val schoolId = if (rosterSchoolId.isNotEmpty()) rosterSchoolId else repository.prefSetup.schoolId
            repository.apiService.request(
                "mobMailReportAttendance",
                { json -> json.asJsonObject.let { ApiResponse(it["mob_code"].asInt == 200, it["mob_code"].asInt, it["mob_message"].asString) } },
                {
                    c.resume(it)
                }, {
                    c.resume(ApiResponse(false, 500, it))
                },
                arrayOf(
                    Pair("mob_conf_genie", confId),
                    Pair("mob_school_id", schoolId),
                    Pair("mob_attendance_ids", ids),
                    Pair("mob_mail_to", mailTo)
                ),
                auth = Base64.encodeToString(
                    "api-user@mail.example:YOUR_API_KEY".toByteArray(), Base64.NO_WRAP
                )
            )
        }
    }

    val genieAndSchool: Pair<String, String>
        get() = Pair(repository.prefSetup.mcoSyName, repository.prefSetup.schoolName)

    val userAndSchool: Pair<String, String>
        get() = Pair(repository.prefUser.userId, repository.prefSetup.mcoSyName)

    /** The current season of the setup (id, name): the report filter leaves it out of the earlier seasons. */
    val selectedSeason: Pair<String, String>
        get() = Pair(repository.prefSetup.mcoSeasonId, repository.prefSetup.mcoSeasonName)

    val isAdmin: Boolean
        get() = repository.prefUser.isAD()
}
