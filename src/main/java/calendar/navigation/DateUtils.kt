package calendar.navigation

import java.util.Calendar

object DateUtils {

    // Moves the calendar to the start of its day, so two calendars of one day compare equal.
    fun normalize(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }
}
