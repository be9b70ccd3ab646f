package com.telmerix.activityscheduler.newpv.main

/**
 * Clears run in this order, and an exception from one skips the ones after it.
 */
internal suspend fun clearCached(viewModel: DashboardActivityViewModel) {
    val repository = viewModel.repository

    repository.clearCache()
    repository.clearDHSData()

    repository.clearAttendanceData()
}
