/*
 * Error handler for the suspended edit-email call. It resumes the coroutine normally with the
 * ApiResponse returned by the repository's handleError, so no exception reaches the caller.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

import kotlin.coroutines.Continuation

class EditStudentEmailOnError(
    private val continuation: Continuation<ApiResponse>,
    private val repository: DHSRepository
) : Function1<String, Unit> {
    override fun invoke(errorMessage: String) {
        continuation.resumeWith(Result.success(repository.handleError(errorMessage)))
    }
}
