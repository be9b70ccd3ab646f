package com.telmerix.activityscheduler.newpv.model

/**
 * Clears every table of messageDatabase; callable only from coroutines.
 */
suspend fun Repository.clearMessageData() {
    messageDatabase.clearAllTables()
}
