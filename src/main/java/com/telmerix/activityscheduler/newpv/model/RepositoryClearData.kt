package com.telmerix.activityscheduler.newpv.model

/**
 * Clears every table of pvDatabase; callable only from coroutines.
 */
suspend fun Repository.clearData() {
    pvDatabase.clearAllTables()
}
