/*
 * Completes a suspended coroutine with a ready ApiResponse delivered through a callback; a
 * continuation may be resumed only once.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SendMessageResumer(
    private val continuation: Continuation<ApiResponse>
) : Function1<ApiResponse, Unit> {
    override fun invoke(response: ApiResponse) {
        continuation.resume(value = response)
    }
}
