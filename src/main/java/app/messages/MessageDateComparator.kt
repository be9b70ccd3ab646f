/*
 * Orders MessageDomainModel items by ascending date through AppUtils.compareNullable; any other
 * argument type fails the cast with ClassCastException.
 */
package app.messages

import app.messages.report.AppUtils
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel
import java.util.Comparator

class MessageDateComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        o1 as MessageDomainModel
        o2 as MessageDomainModel
        return AppUtils.compareNullable(o1.date, o2.date)
    }
}
