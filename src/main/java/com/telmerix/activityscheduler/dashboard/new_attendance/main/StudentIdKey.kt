/*
 * Keys each student by id; null ids all map to an empty key.
 */
package com.telmerix.activityscheduler.dashboard.new_attendance.main

import app.dao.Student

object StudentIdKey : Function1<Student, String> {
    override fun invoke(student: Student): String = student.studentId ?: ""
}
