package com.telmerix.activityscheduler.dashboard.health_screening.model

import model.BasicData
import app.net.json.ApiResponse

class GetGradesSuccessHandler(
    private val repository: DHSRepository,
    private val onComplete: (Boolean) -> Unit
) : Function1<ApiResponse, Unit> {

    /**
     * Code and message are set even on success, when they are 0 and empty. blacklistStates changes
     * only on success, and before hasError.
     */
    override fun invoke(resolved: ApiResponse) {
        repository.errorCode.m(resolved.code)
        repository.errorMessage.m(resolved.message)
        if (resolved.success) {
            repository.blacklistStates.m(resolved.data as List<BasicData>)
        }
        repository.hasError.m(!resolved.success)
        onComplete(resolved.success)
    }
}
