/*
 * Resumes a suspended coroutine with an already-built ApiResponse, so a success callback can
 * complete the waiting call; call it only once.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SaveSubscriptionResumer(
    private val continuation: Continuation<ApiResponse>
) : Function1<ApiResponse, Unit> {
    override fun invoke(response: ApiResponse) {
        continuation.resume(value = response)
    }
}
