/*
 * Copies a parsed ApiResponse's code and message into the repository's errorCode and errorMessage
 * holders, then passes the success flag to the callback.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import kotlin.jvm.internal.Lambda
import app.net.json.ApiResponse

class CreateAccountOnSuccess(
    val repository: DHSRepository,
    val callback: (Boolean) -> Unit
) : Lambda<Unit>(1), Function1<ApiResponse, Unit> {
    override fun invoke(result: ApiResponse) {
        repository.errorCode.setValue(result.code)
        repository.errorMessage.setValue(result.message)
        // hasError is the inverse of success, so a successful response clears any earlier error
        // flag.
        repository.hasError.setValue(!result.success)
        callback(result.success)
    }
}
