package com.telmerix.activityscheduler.dashboard.health_screening.model

/**
 * Clears all tables of the local database.
 */
suspend fun DHSRepository.clearData() {
    // Empties every table in the database, so people and settings are removed too.
    database.clearAllTables()
}
