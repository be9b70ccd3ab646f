/*
 * Deletes through recordDao and returns the Int that deleteAll reports.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

suspend fun DHSRepository.clearSetting(): Int =
    database.recordDao().deleteAll()
