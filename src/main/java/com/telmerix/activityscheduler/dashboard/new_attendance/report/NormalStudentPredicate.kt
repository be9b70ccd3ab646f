/*
 * Matches attendees whose status equals "normal" and whose student id is non-null.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.report

import attendance.Attendee

object NormalStudentPredicate: (Attendee) -> Boolean {
    override operator fun invoke(stud: Attendee): Boolean {
        return stud.status == "normal" && stud.studentId != null
    }
}
