/*
 * Success handler for a question delete. It copies the response code and message into the
 * repository's error fields and sets hasError to the inverse of success. Then it passes success to
 * the callback.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

class DeleteDHSQuestionOnSuccess(
    private val repository: DHSRepository,
    private val callback: (Boolean) -> Unit
) : Function1<ApiResponse, Unit> {
    override fun invoke(response: ApiResponse) {
        repository.errorCode.setValue(response.code)
        repository.errorMessage.setValue(response.message)
        repository.hasError.setValue(!response.success)
        // The callback runs last, so any listener it triggers already sees the updated repository
        // fields.
        callback.invoke(response.success)
    }
}
