/*
 * Turns a schedule-list API response into cached login state. On success with schedules it sorts
 * them, picks the first conference/non-conference schedule and the first school-only one, and
 * writes these and the list's first entry into separate preference caches while setting permission
 * flags. It then requests the AGL roster, whose completion stores the score schedule, resets and
 * refills dashboard preferences, starts the accounts request and clears the message database
 * before handing the constructor's `result` to `callback`. On a failed response or an empty list
 * the user preferences are wiped and an error goes to `callback`.
 */
package com.telmerix.activityscheduler.newpv.model

import android.util.Base64
import app.net.json.ApiResponse
import app.dao.LoginDetail
import app.dao.ScheduleComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements the function type `(ApiResponse) -> Unit`, so an instance can be passed wherever a
 * response callback is expected, carrying `result` through to the final `callback` call.
 */
class ScheduleCallback(
    private val repository: Repository,
    private val callback: (ApiResponse) -> Unit,
    private val session: LoginDetail,
    private val result: ApiResponse
) : (ApiResponse) -> Unit {
    override fun invoke(it: ApiResponse) {
        if (it.success) {
            // A successful response is taken to carry a list of `Schedule` in `data`.
            val scheduleList = it.data as List<Schedule>
            if (scheduleList.isNotEmpty()) {
                // The sort order decides which schedule the two `firstOrNull` picks below return;
                // the attendance check and the roster cache use the unsorted `scheduleList`
                // instead.
                val sortedSchedules = scheduleList.sortedWith(ScheduleComparator<Schedule>())
                val pvSchedule =
                    sortedSchedules.firstOrNull { schedule -> schedule.isConferenceNonConference() }
                val schedPermCal =
                    sortedSchedules.firstOrNull { schedule -> schedule.isSchoolOnly() }

                // True if any schedule in the list allows attendance, not only the picked one; for
                // flags "0", "1", "0" the result is true.
                val coachTakeAttendancePermission: Boolean = scheduleList.any { schedule -> (schedule.takeAttendanceAllowed == "1") }

                if (pvSchedule != null) {
                    // Records the chosen schedule against the current state, genie, school and
                    // user ids.
                    repository.dataStore.insertHistory(
                        repository.prefSetup.stateId,
                        repository.prefSetup.genieId,
                        repository.prefSetup.schoolId,
                        repository.prefUser.id,
                        pvSchedule.scheduleId
                    )
                    repository.prefScheduleCache.apply {
                        this.scheduleId = pvSchedule.scheduleId
                        this.scheduleName = pvSchedule.scheduleName
                        this.setAgl(pvSchedule.agl)
                        // A schedule without its own roster school falls back to the setup school
                        // id.
                        this.rosterSchoolId = pvSchedule.rosterSchoolId
                            ?: repository.prefSetup.schoolId
                        this.scheduleSeason = pvSchedule.season
                        this.setAllowTakeAttendance(pvSchedule.takeAttendanceAllowed)
                        // `commit` writes synchronously, so the cached schedule is already stored
                        // when the later steps and callbacks read preferences.
                        this.editor.commit()
                    }
                } else {
                    // Without a conference or non-conference schedule, both permissions are turned
                    // off.
                    repository.prefUser.conferencePermission = false
                    repository.prefUser.nonConferencePermission = false
                    repository.prefUser.editor.commit()
                }

                if (repository.prefUser.isCoach) {
                    // Stored under a literal key through the raw editor rather than a typed
                    // property.
                    repository.prefUser.editor.putBoolean(
                        "coachTakeAttendancePermission",
                        coachTakeAttendancePermission
                    )
                    repository.prefUser.editor.commit()
                }

                when {
                    // The same null check as above also clears score permission; otherwise the
                    // team cache gets the same fields as the schedule cache.
                    pvSchedule == null -> {
                        repository.prefUser.scorePermission = false
                        repository.prefUser.editor.commit()
                    }
                    else -> {
                        repository.prefTeamCache.apply {
                            this.scheduleId = pvSchedule.scheduleId
                            this.scheduleName = pvSchedule.scheduleName
                            this.setAgl(pvSchedule.agl)
                            this.rosterSchoolId = pvSchedule.rosterSchoolId
                                ?: repository.prefSetup.schoolId
                            this.scheduleSeason = pvSchedule.season
                            this.setAllowTakeAttendance(pvSchedule.takeAttendanceAllowed)
                            this.editor.commit()
                        }
                    }
                }

                // The calendar cache is only written when a school-only schedule exists; otherwise
                // it keeps its earlier contents.
                if (schedPermCal != null) {
                    repository.prefCalendarCache.apply {
                        this.scheduleId = schedPermCal.scheduleId
                        this.scheduleName = schedPermCal.scheduleName
                        this.setAgl(schedPermCal.agl)
                        this.rosterSchoolId = schedPermCal.rosterSchoolId
                            ?: repository.prefSetup.schoolId
                        this.scheduleSeason = schedPermCal.season
                        this.setAllowTakeAttendance(schedPermCal.takeAttendanceAllowed)
                        this.editor.commit()
                    }

                    if(repository.prefUser.isCoach) {
                        // Only ever set to true here, never reset to false when no school-only
                        // schedule is found.
                        repository.prefUser.schoolOnlyPermission = true
                        repository.prefUser.editor.commit()
                    }
                }

                // Takes the first entry of the unsorted list, so the roster cache can hold a
                // different schedule from the one picked above.
                val permRosterSched = scheduleList.firstOrNull() as Schedule?

                permRosterSched?.let { schedule ->
                    repository.prefRosterCache.apply {
                        this.scheduleId = schedule.scheduleId
                        this.scheduleName = schedule.scheduleName
                        this.setAgl(schedule.agl)
                        this.rosterSchoolId = schedule.rosterSchoolId
                            ?: repository.prefSetup.schoolId
                        this.scheduleSeason = schedule.season
                        this.editor.commit()
                    }
                }

                // Handed to both the roster callback and the roster error handler; its `it` is the
                // roster response, and its `scheduleList` shadows the outer one.
                val resultCallback: (ApiResponse) -> Unit = {
                    val jwt = session.token
                    if (it.success) {
                        val scheduleList = it.data as List<Schedule>
                        // `singleOrNull` yields null when zero or several roster schedules share
                        // the picked AGL; with two matches the score cache is left unchanged. If
                        // `pvSchedule` is null, only schedules whose `agl` is null match.
                        val schedule = scheduleList.filter { schedule ->
                            schedule.agl == pvSchedule?.agl
                        }.singleOrNull()
                        if (schedule != null) {
                            repository.prefScoreCache.apply {
                                this.scheduleId = schedule.scheduleId
                                this.scheduleName = schedule.scheduleName
                                this.setAgl(schedule.agl)
                                // Unlike the other caches, no fallback to the setup school id is
                                // applied here.
                                this.rosterSchoolId = schedule.rosterSchoolId
                                this.scheduleSeason = schedule.season
                                this.editor.commit()
                            }
                        }
                    }

                    repository.prefDashboard.clearSession()
                    repository.prefDashboard.clearFilters()
                    repository.scope.launch {
                        // `setupDHS` is launched on the repository scope without being awaited, so
                        // it runs alongside the steps that follow.
                        setupDHS(repository)
                    }

                    val userFilter = repository.prefDashboard.getAllUserFilters(mutableListOf())
                        .filter { userFilter -> userFilter.userId == repository.prefUser.id }
                        .singleOrNull()

                    if(userFilter != null) {
                        // Restores the current user's saved dashboard filter after the clear
                        // above; if the user has no saved filter or more than one, the cleared
                        // defaults stay.
                        repository.prefDashboard.setFilterAgls(userFilter.agls)
                        repository.prefDashboard.setFilterFlag(userFilter.flag)
                        repository.prefDashboard.setFilterSortBy(userFilter.sortBy)
                        repository.prefDashboard.setFilterType(userFilter.type)
                        // A null grade is stored as an empty string.
                        repository.prefDashboard.setFilterGrade(userFilter.grade ?: "")
                    }
                    repository.prefDashboard.setSignedOut(false)

                    repository.prefDashboard.setApiJwt(jwt)
                    val email = repository.prefUser.userEmail!!
                    val firstname = repository.prefUser.userFirstname!!
                    val lastname = repository.prefUser.userLastname!!
                    repository.prefDashboard.setHostEmail(email)
                    repository.prefDashboard.setEmail(email)
                    repository.prefDashboard.setFirstName(firstname)
                    repository.prefDashboard.setLastName(lastname)
                    val type: String =
                        if (repository.prefUser.isAD!!)
                            "staff"
                        else
                            "coach"
                    repository.prefDashboard.setType(type)
                    val genie = repository.prefSetup.genieId
                    val schoolid = repository.prefSetup.schoolId

                    repository.apiService.getAccounts(jwt,
                        genie!!,
                        schoolid!!,
                        email,
                        "",
                        "",
                        "",
                        DHSAccountsParser(repository),
                        DHSAccountsSuccessHandler,
                        DHSAccountsErrorHandler)

                    repository.scope.launch(Dispatchers.IO) {
                        // Runs on the IO dispatcher and is not awaited, so `callback(result)` can
                        // fire before the tables are cleared.
                        repository.messageDatabase.clearAllTables()
                    }

                    callback(result)
                }

                // Requests the AGL roster for the setup genie and school; for an AD the coach id
                // is sent empty. Each `!!` throws NullPointerException if that preference is null.
                repository.apiService.send(
                    "mobGetAGLRosterBySchoolId",
                    AglRosterParser,
                    AglRosterCallback(repository, resultCallback),
                    AglRosterErrorHandler(resultCallback, repository),
                    arrayOf(
                        "mob_conf_genie" to repository.prefSetup.genieId!!,
                        "mob_school_id" to repository.prefSetup.schoolId!!,
                        "mob_category_id" to "",
                        "mob_coach_id" to if (repository.prefUser.isAD!!) "" else repository.prefUser.userCoachId!!
                    ),
                    // "user:secret" credential, Base64-encoded
                    encoding = Base64.encodeToString(
                        "api-user@service.example:API_SECRET_PLACEHOLDER".toByteArray(),
                        Base64.NO_WRAP
                    )
                )
            } else {
                // An empty schedule list wipes the user preferences and reports a 403-style error
                // built by `Repository.parseResponse`.
                repository.prefUser.clear()
                repository.prefUser.editor.commit()

                callback(Repository.parseResponse(repository,"403:No related team assigned to this account"))
            }
        } else {
            // A failed response also wipes the user preferences, and the response itself is
            // forwarded unchanged.
            repository.prefUser.clear()
            repository.prefUser.editor.commit()
            callback(it)
        }
    }

}
