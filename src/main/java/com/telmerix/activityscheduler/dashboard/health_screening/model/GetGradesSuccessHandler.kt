package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.model.MobOption as BasicData
import app.net.json.ApiResponse

class GetGradesSuccessHandler(
    private val repository: DHSRepository,
    private val onComplete: (Boolean) -> Unit
) : Function1<ApiResponse, Unit> {

    /**
     * Code and message are set even on success, when they are 0 and empty. gradeOptions changes
     * only on success, and before hasError.
     */
    override fun invoke(resolved: ApiResponse) {
        repository.errorCode.setValue(resolved.code)
        repository.errorMessage.setValue(resolved.message)
        if (resolved.success) {
            repository.gradeOptions.setValue(resolved.data as List<BasicData>)
        }
        repository.hasError.setValue(!resolved.success)
        onComplete(resolved.success)
    }
}
