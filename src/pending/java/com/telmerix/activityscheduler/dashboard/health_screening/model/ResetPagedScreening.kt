package com.telmerix.activityscheduler.dashboard.health_screening.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs resetPaged on Dispatchers.IO and returns its Int result.
 */
suspend fun resetPagedScreening(repository : DHSRepository) : Int
        = withContext(Dispatchers.IO) { repository.database.screeningDao().resetPaged() }
