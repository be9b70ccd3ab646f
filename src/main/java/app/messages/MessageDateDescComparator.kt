/*
 * Reverses MessageDateComparator's order by passing the dates to AppUtils.compareNullable swapped;
 * other argument types throw ClassCastException.
 */
package app.messages

import app.messages.report.AppUtils
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel
import java.util.Comparator

class MessageDateDescComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        o1 as MessageDomainModel
        o2 as MessageDomainModel
        return AppUtils.compareNullable(o2.date, o1.date)
    }
}
