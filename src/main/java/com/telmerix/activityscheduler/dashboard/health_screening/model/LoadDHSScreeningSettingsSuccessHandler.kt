/*
 * Copies the settings response's code and message into the repository's error fields, sets
 * hasError to the inverse of success, then passes success to onComplete.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

class LoadDHSScreeningSettingsSuccessHandler(
    private val repository: DHSRepository,
    private val onComplete: (Boolean) -> Unit
) : Function1<ApiResponse, Unit> {

    override fun invoke(resolved: ApiResponse) {
        repository.errorCode.setValue(resolved.code)
        repository.errorMessage.setValue(resolved.message)
        repository.hasError.setValue(!resolved.success)
        onComplete(resolved.success)
    }
}
