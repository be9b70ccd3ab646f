package com.telmerix.activityscheduler.dashboard.health_screening.model

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import app.model.ScreeningEntry
import app.net.json.ApiResponse

class SingleScreeningFlagResumer(private val continuation: Continuation<Int?>) :
    Function1<ApiResponse, Unit> {

    /**
     * Resumes with the entry's flag on success, otherwise with null. On success, data must be a
     * ScreeningEntry or null.
     */
    override fun invoke(it: ApiResponse) {
        continuation.resume(if (it.success) (it.data as ScreeningEntry?)?.flag else null)
    }
}
