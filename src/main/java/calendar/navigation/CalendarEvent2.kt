/*
 * Wraps a Calendar passed through DateUtils.normalize, with equality and hashing taken from the
 * calendar alone, so dayStyle never affects whether two events match.
 */
package calendar.navigation

import calendar.style.DayStyle
import java.util.Calendar

class CalendarEvent2(calendar: Calendar) {

    val calendar: Calendar = calendar

    var dayStyle: DayStyle = DayStyle.Default

    init {
        DateUtils.normalize(calendar)
    }

    override fun hashCode(): Int {
        return calendar.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarEvent2) return false
        return calendar == other.calendar
    }

    override fun toString(): String  = "EventDay(calendar=$calendar)"

}
