/*
 * Orders Schedule objects by scheduleName using Kotlin's compareValues.
 */
package app.dao

import com.telmerix.activityscheduler.newpv.model.Schedule
import java.util.Comparator

class ScheduleComparator<T> : Comparator<Any> {

    override fun compare(o1: Any?, o2: Any?): Int {
        // Both arguments must be non-null Schedule instances, or the cast throws.
        return compareValues((o1 as Schedule).scheduleName, (o2 as Schedule).scheduleName)
    }

}
