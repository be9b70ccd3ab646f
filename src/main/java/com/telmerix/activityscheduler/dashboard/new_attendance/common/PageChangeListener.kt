package com.telmerix.activityscheduler.dashboard.new_attendance.common

import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener

/**
 * A single instance serves both forward and previous page changes.
 */
class PageChangeListener : OnCalendarPageChangeListener {

    // Page changes need no handling here
    override fun onChange() {


    }
}
