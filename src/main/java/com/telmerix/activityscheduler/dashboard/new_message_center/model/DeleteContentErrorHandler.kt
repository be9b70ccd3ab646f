/*
 * Resumes the coroutine waiting on a content deletion with the repository's error response built
 * from the failure message.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteContentErrorHandler(
    private val continuation: Continuation<ApiResponse>,
    private val repository: Repository,
) : Function1<String, Unit> {

    override fun invoke(message: String) {
        // Must run at most once, since a continuation resumes only once.
        continuation.resume(repository.errorResponse(message))
    }
}
