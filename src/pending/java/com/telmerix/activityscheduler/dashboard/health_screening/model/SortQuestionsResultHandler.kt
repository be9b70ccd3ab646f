package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

/**
 * This handler takes no callback, so invoking it only makes the three m calls.
 */
class SortQuestionsResultHandler(private val repository : DHSRepository)
    : (ApiResponse) -> Unit {
    override fun invoke(response : ApiResponse) {
        repository.errorCode.m(response.code)
        repository.errorMessage.m(response.message)
        repository.hasError.m(!response.success)
    }
}
