/*
 * Hands a finished deletion ApiResponse, success or failure, straight to the suspended coroutine.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteContentResumer(
    private val continuation: Continuation<ApiResponse>,
) : Function1<ApiResponse, Unit> {

    override fun invoke(response: ApiResponse) {
        // Passed through unchanged; call at most once per continuation.
        continuation.resume(response)
    }
}
