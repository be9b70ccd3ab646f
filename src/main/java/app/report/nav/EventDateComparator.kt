package app.report.nav

import attendance.AttendanceBook
import org.joda.time.DateTime

// Sorts by event date, latest first; falls back to the book date when no event date is set.
class EventDateComparator<T> : Comparator<T> {

    override fun compare(item1: T, item2: T): Int {
        // Arguments are swapped so the latest date comes first; times are dropped, so items on the
        // same day compare equal. An unparseable date throws.
        val i1 = (item2 as AttendanceBook).eventDate?.let {d ->
            DateTime.parse(d).toLocalDate()
        } ?: DateTime.parse((item2).date).toLocalDate()
        val i2 = (item1 as AttendanceBook).eventDate?.let {d ->
            DateTime.parse(d).toLocalDate()
        } ?: DateTime.parse((item1).date).toLocalDate()

        return compareValues(i1, i2)
    }

}
