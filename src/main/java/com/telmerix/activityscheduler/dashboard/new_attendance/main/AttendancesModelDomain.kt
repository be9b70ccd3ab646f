package com.telmerix.activityscheduler.dashboard.new_attendance.main

import java.io.Serializable

/**
 * One choice of the attendance screen: a calendar event of the team (id null until attendance is
 * taken for it) or an attendance book. Travels as the selectedEvent/event navigation argument.
 */
data class AttendancesModelDomain(
    val id: Long?,
    val dateId: Long?,
    val eventId: Long?,
    val agl: String?,
    val rosterSchoolId: String?,
    val caption: String,
    val relatedAgl: String?
) : Serializable
