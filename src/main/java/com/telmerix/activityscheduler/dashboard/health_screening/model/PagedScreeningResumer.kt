/*
 * Resumes a suspended coroutine with the ApiResponse it receives, unchanged, whether the request
 * succeeded or not.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import app.net.json.ApiResponse

class PagedScreeningResumer(private val continuation: Continuation<ApiResponse>) :
    Function1<ApiResponse, Unit> {

    override fun invoke(it: ApiResponse) {
        continuation.resume(it)
    }
}
