/*
 * Bridges an error-string callback to a suspended coroutine, resuming it with the ApiResponse that
 * repository.errorResponse builds from the string; invoke it at most once.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SaveSubscriptionErrorHandler(
    private val continuation: Continuation<ApiResponse>,
    private val repository: Repository
) : Function1<String, Unit> {
    override fun invoke(error: String) {
        continuation.resume(value = repository.errorResponse(error))
    }
}
