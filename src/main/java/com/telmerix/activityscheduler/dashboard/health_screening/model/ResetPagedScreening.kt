package com.telmerix.activityscheduler.dashboard.health_screening.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears the cached screening entries on Dispatchers.IO and returns how many rows were removed.
 */
suspend fun resetPagedScreening(repository : DHSRepository) : Int
        = withContext(Dispatchers.IO) { repository.database.activityDao().deleteAll() }
