/*
 * Resumes a suspended coroutine with the ApiResponse produced by repository.errorResponse for the
 * given error string; each continuation must be resumed only once.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UpdateSettingsErrorHandler(
    private val continuation: Continuation<ApiResponse>,
    private val repository: Repository
) : Function1<String, Unit> {
    override fun invoke(error: String) {
        continuation.resume(value = repository.errorResponse(error))
    }
}
