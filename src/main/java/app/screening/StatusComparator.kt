/*
 * Orders user profiles by their home-school status.
 */
package app.screening

import app.messages.report.AppUtils
import app.model.UserProfile
import java.util.Comparator

class StatusComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Home-school profiles get key 0 and others key 1. Any argument that is not a UserProfile
        // throws ClassCastException.
        val o1Comp = if ((o1 as UserProfile).isHomeSchool) 0 else 1
        val o2Comp = if ((o2 as UserProfile).isHomeSchool) 0 else 1
        return AppUtils.compareNullable(o1Comp, o2Comp)
    }

}
