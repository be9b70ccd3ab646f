/*
 * Success handler for a multi-account delete. It mirrors the response code, message and negated
 * success flag into the repository, then gives the callback the same success flag.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

class DeleteMultiAccountOnSuccess(
    private val repository: DHSRepository,
    private val callback: (Boolean) -> Unit
) : Function1<ApiResponse, Unit> {
    override fun invoke(response: ApiResponse) {
        repository.errorCode.setValue(response.code)
        repository.errorMessage.setValue(response.message)
        repository.hasError.setValue(!response.success)
        // The callback comes after the repository writes, so the error fields are current by the
        // time it runs.
        callback.invoke(response.success)
    }
}
