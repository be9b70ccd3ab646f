package app.screening

import app.messages.report.AppUtils
import app.model.ScreeningEntry
import org.joda.time.DateTime
import java.util.Comparator

// newest entries first; entries without a time count as now
class DateComparator<T> : Comparator<T> {
    /**
     * Reading o2 first makes the order descending; a time that is not parseable makes
     * DateTime.parse throw.
     */
    override fun compare(o1: T, o2: T): Int {
        val time1 = (o2 as ScreeningEntry).dateTime?.let { DateTime.parse(it) } ?: DateTime()
        var time2 = (o1 as ScreeningEntry).dateTime?.let { DateTime.parse(it) } ?: DateTime()
        return AppUtils.compareNullable(time1, time2)
    }
}
