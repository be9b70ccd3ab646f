/*
 * Turns an error string into repository.errorResponse's ApiResponse and resumes the waiting
 * coroutine with it, completing the suspended call; invoke once per continuation.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SyncActivitySubscriptionErrorHandler(
    private val continuation: Continuation<ApiResponse>,
    private val repository: Repository
) : Function1<String, Unit> {
    override fun invoke(error: String) {
        continuation.resume(value = repository.errorResponse(error))
    }
}
