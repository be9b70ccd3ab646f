/*
 * Rebuilds an existing attendance's attendee list from the current roster, setting every student
 * to "F" plus their clearance value, and saves it through updateAttendance. It follows the create
 * flow's roster fetch and attendee mapping. It reports through toast messages instead of
 * errorMessage, then moves dateFilter to the attendance's date.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.main

import attendance.AttendanceBook
import attendance.SavingAttendee
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import org.joda.time.DateTime

internal suspend fun AttendanceViewModel.resetLogic(attendance: AttendanceBook?) {
    attendance ?: return

    loadState.value = DataLoadState.Loading
    fabState.value = AttendanceViewModel.FabState.HideAll
    // After this point, each early exit restores the Normal load state, except the multi-roster
    // branch, which returns after opening the roster picker dialog.
    val agl = selectedAgl.value ?: run {
        loadState.value = DataLoadState.Normal
        return
    }
    val schoolId = selectedRosterSchoolId.value ?: run {
        loadState.value = DataLoadState.Normal
        return
    }

    val response = getRosterList(agl, schoolId)
    if (response.success.not()) {
        loadState.value = DataLoadState.Normal
        return
    }

    val loadedRosters = rosters.value ?: run {
        loadState.value = DataLoadState.Normal
        return
    }
    if (loadedRosters.size > 1) {
        selectedIds = loadedRosters.map { it.rosterDisplayName ?: "(no name)" }.toTypedArray()
        dialogState.value = AttendanceViewModel.DialogState.SelectRosterForReset
        return
    }

    val firstRoster = loadedRosters.first()
    val relatedAgl = firstRoster.rosterAgl.takeIf { it != agl }
    val relatedRoster = firstRoster.roster ?: emptyList()

    val sourceAgl = relatedAgl ?: agl
    val clearances = getFinalClearanceMaps(relatedRoster, sourceAgl)
    // Students without an id get 0, and a missing clearance falls back to "F".
    val attendees = relatedRoster.map { student ->
        SavingAttendee(
            student.studentId?.toInt() ?: 0,
            "F",
            student.studentId?.let { clearances[it] } ?: "F"
        )
    }

    if (attendees.isEmpty()) {
        toastMessage.value = "no_roster"
        loadState.value = DataLoadState.Normal
        return
    }

    attendance.relatedAgl = relatedAgl
    val updateResponse = updateAttendance(schoolId, attendance, attendees)
    toastMessage.value = if (updateResponse.success) {
        "Reset success"
    } else {
        "Reset failed"
    }
    // Uses a non-empty eventDate if there is one, otherwise date. Each is parsed as an ISO
    // date-time and reduced to yyyy-MM-dd, and the result is null when both are empty.
    dateFilter.value = attendance.eventDate
        ?.takeIf { it.isNotEmpty() }
        ?.let { DateTime.parse(it).toLocalDate() }
        ?.toString("yyyy-MM-dd")
        ?: attendance.date
            .takeIf { it.isNotEmpty() }
            ?.let { DateTime.parse(it).toLocalDate() }
            ?.toString("yyyy-MM-dd")

    loadState.value = DataLoadState.Normal
}
