/*
 * Compares two items, each cast to UserProfile, by their negated isHomeSchool flags using
 * AppUtils.compareNullable.
 */
package app.screening

import app.messages.report.AppUtils
import app.model.UserProfile

class ActiveFirstComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return AppUtils.compareNullable(
                (o1 as UserProfile).isHomeSchool.not(),
                (o2 as UserProfile).isHomeSchool.not()
        )
    }
}
