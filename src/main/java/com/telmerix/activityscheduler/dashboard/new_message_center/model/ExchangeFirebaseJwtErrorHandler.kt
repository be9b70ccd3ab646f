/*
 * Resumes the coroutine waiting on the Firebase JWT exchange with the repository's error response
 * for a failure message.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ExchangeFirebaseJwtErrorHandler(
    private val continuation: Continuation<ApiResponse>,
    private val repository: Repository,
) : Function1<String, Unit> {

    override fun invoke(message: String) {
        // Invoked at most once, as the continuation can only resume once.
        continuation.resume(repository.errorResponse(message))
    }
}
