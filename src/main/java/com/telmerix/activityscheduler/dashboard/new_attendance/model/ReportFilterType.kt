package com.telmerix.activityscheduler.dashboard.new_attendance.model

/**
 * What the attendance report filter lists: seasons (school years) or students.
 */
enum class ReportFilterType {
    BY_SEASON,
    BY_STUDENT
}
