/*
 * Models the two kinds of row in the calendar list: an event wrapping a CalendarEvent, and a
 * section header holding a date string.
 */
package app.calendar

import com.telmerix.activityscheduler.newpv.model.CalendarEvent

sealed class CalendarListItem {
    data class EventItem(val event: CalendarEvent) : CalendarListItem()
    data class SectionItem(val date: String) : CalendarListItem()
}
