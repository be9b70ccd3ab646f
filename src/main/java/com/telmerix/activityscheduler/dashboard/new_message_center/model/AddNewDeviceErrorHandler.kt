/*
 * Resumes the coroutine waiting on the add-device request with the repository's error response for
 * a failure message.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AddNewDeviceErrorHandler(
    private val continuation: Continuation<ApiResponse>,
    private val repository: Repository,
) : Function1<String, Unit> {

    override fun invoke(message: String) {
        // Call at most once, since a continuation resumes only once.
        continuation.resume(repository.errorResponse(message))
    }
}
