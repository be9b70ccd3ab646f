/*
 * Clears the view model repository's general, DHS and attendance data, one call after another.
 */
package com.telmerix.activityscheduler.newpv.main

import app.dashboard.DashboardActivityViewModel

internal suspend fun clearCached(viewModel: DashboardActivityViewModel) {
    val repository = viewModel.repository

    repository.clearData()
    repository.clearDHSData()

    repository.clearAttendanceData()
}
