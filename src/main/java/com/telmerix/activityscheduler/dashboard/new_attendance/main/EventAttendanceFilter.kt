/*
 * Acts as a predicate that rejects an event only when all of these hold: it falls on the filter
 * date, no attendance book shares its dateId, and it matches none of the status or recurring
 * checks.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.main

import attendance.AttendanceBook
import org.joda.time.format.DateTimeFormat
import com.telmerix.activityscheduler.newpv.model.CalendarEvent
import java.util.Locale
import org.joda.time.LocalDate

class EventAttendanceFilter(
    private val attendances: List<AttendanceBook>,
    private val dateString: String
) : Function1<CalendarEvent, Boolean> {
    override fun invoke(event: CalendarEvent): Boolean {
        if (attendances.any { it.eventDateId == event.dateId.toLong() }) return true
        // Event dates are parsed as US-locale text with weekday, month, day and year; any other
        // format throws.
        val formatter = DateTimeFormat.forPattern("EEE, MMM d, yyyy").withLocale(Locale.US)
        val date = formatter.parseLocalDateTime(event.eventDate).toLocalDate()
        val filterDate = LocalDate.parse(dateString)
        if (date.compareTo(filterDate) != 0) return true
        return when {
            event.statusId == 2 -> true
            event.statusId == 1 -> true
            event.status?.equals("to", ignoreCase = true) == true -> true
            event.recurring == "-1" -> true
            else -> false
        }
    }
}
