/*
 * Orders School values by conferenceName, leaving the comparison, nulls included, to
 * AppUtils.compareNullable.
 */
package app.school

import app.messages.report.AppUtils
import com.telmerix.activityscheduler.newpv.model.School
import java.util.Comparator

class SchoolNameComparator : Comparator<School>{
    override fun compare(p0: School, p1: School): Int {
        return AppUtils.compareNullable(p0.conferenceName, p1.conferenceName)
    }
}
