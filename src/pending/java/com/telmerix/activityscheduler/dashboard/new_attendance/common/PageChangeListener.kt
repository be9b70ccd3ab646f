package com.telmerix.activityscheduler.dashboard.new_attendance.common

import calendarlisteners.MessageSwitchBase

/**
 * A single instance serves both forward and previous page changes.
 */
class PageChangeListener : MessageSwitchBase {

    // Page changes need no handling here
    override fun onPageChange() {


    }
}
