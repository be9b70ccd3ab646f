/*
 * Wraps a CalendarAdapter as a no-argument function that calls its retry method.
 */
package com.telmerix.activityscheduler.newpv.calendar

import app.calendar.CalendarAdapter

internal class TitleListRetry(private val adapter: CalendarAdapter): () -> Unit {
    override fun invoke() {
        adapter.retry()
    }
}
