package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

/**
 * Copies a mapped question-sort response into the repository's error code, message and hasError
 * values. Unlike the other result handlers, it notifies no callback.
 */
class SortQuestionsResultHandler(private val repository : DHSRepository)
    : (ApiResponse) -> Unit {
    override fun invoke(response : ApiResponse) {
        repository.errorCode.setValue(response.code)
        repository.errorMessage.setValue(response.message)
        repository.hasError.setValue(!response.success)
    }
}
