/*
 * Success handler for the suspended edit-email call: it resumes the coroutine with the parsed
 * ApiResponse unchanged, so the caller checks its success flag itself.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

import kotlin.coroutines.Continuation

class EditStudentEmailOnSuccess(
    private val continuation: Continuation<ApiResponse>
) : Function1<ApiResponse, Unit> {
    override fun invoke(response: ApiResponse) {
        continuation.resumeWith(Result.success(response))
    }
}
