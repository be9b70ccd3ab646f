/*
 * Casts both elements to MessageDomainModel and compares their dates in reverse order, so T must
 * only hold such models.
 */
package app.message.navigation

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel
import java.util.Comparator

// Orders messages by date, newest first.
class MessageDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as MessageDomainModel).date, (o1 as MessageDomainModel).date)
    }
}
