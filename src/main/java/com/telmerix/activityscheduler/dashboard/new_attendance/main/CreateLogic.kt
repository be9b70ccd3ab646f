/*
 * Builds a new attendance for the selected agl and school. It fetches the roster list and stops to
 * open the roster picker when several rosters exist. Otherwise it turns the single roster's
 * students into attendees and passes them to the event or no-event create path, chosen by
 * selectedEventId.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.main

import attendance.SavingAttendee
import com.telmerix.activityscheduler.newpv.common.DataLoadState
import org.joda.time.LocalDate

internal suspend fun AttendanceViewModel.createLogic(date: LocalDate, tag: String) {
    // Returns silently when no agl or school is selected, before any loading state is shown.
    val agl = selectedAgl.value ?: return
    val schoolId = selectedRosterSchoolId.value ?: return

    loadState.value = DataLoadState.Loading
    val response = getRosterList(agl, schoolId)
    loadState.value = DataLoadState.Empty

    if (!response.success) {
        errorMessage.value = response.message
        return
    }
    errorMessage.value = null

    val loadedRosters = rosters.value ?: return
    if (loadedRosters.size > 1) {
        // Collects roster names for the picker dialog; unnamed rosters appear as "(no name)".
        selectedIds = loadedRosters.map { it.rosterDisplayName ?: "(no name)" }.toTypedArray()
        dialogState.value = AttendanceViewModel.DialogState.SelectRosterForCreate
        return
    }

    loadState.value = DataLoadState.Loading
    val firstRoster = loadedRosters.first()
    // A roster agl equal to the selected agl becomes null, so relatedAgl is set only when the agl
    // differs.
    val relatedAgl = firstRoster.rosterAgl.takeIf { it != agl }
    val relatedRoster = firstRoster.roster ?: emptyList()

    val sourceAgl = relatedAgl ?: agl
    val clearances = getFinalClearanceMaps(relatedRoster, sourceAgl)
    val attendees = relatedRoster.map { student ->
        SavingAttendee(
            student.studentId?.toInt() ?: 0,
            "F",
            student.studentId?.let { clearances[it] } ?: "F"
        )
    }

    if (attendees.isEmpty()) {
        loadState.value = DataLoadState.Error
        errorMessage.value = "No roster available"
        return
    }

    val selectedEventIdValue = selectedEventId.value
    if (selectedEventIdValue == -1L) {
        createWithoutEvent(date, agl, schoolId, relatedAgl, attendees, firstRoster.rosterDisplayName)
    } else {
        createWithEvent(agl, schoolId, relatedAgl, date, attendees, tag, firstRoster.rosterDisplayName)
    }
}
