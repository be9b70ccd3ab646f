/*
 * Hands a finished ApiResponse from a callback to the suspended coroutine by resuming its
 * continuation; resuming the same continuation twice is not allowed.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SyncActivitySubscriptionResumer(
    private val continuation: Continuation<ApiResponse>
) : Function1<ApiResponse, Unit> {
    override fun invoke(response: ApiResponse) {
        continuation.resume(value = response)
    }
}
