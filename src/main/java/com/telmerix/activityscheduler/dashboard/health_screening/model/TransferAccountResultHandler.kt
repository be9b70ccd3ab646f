package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

/**
 * Copies a mapped account-transfer response into the repository's error code, message and hasError
 * values, with hasError set to the inverse of success. It then passes success to the callback.
 */
class TransferAccountResultHandler(private val repository : DHSRepository,
                                   private val callback : (Boolean) -> Unit)
    : (ApiResponse) -> Unit {
    override fun invoke(response : ApiResponse) {
        repository.errorCode.setValue(response.code)
        repository.errorMessage.setValue(response.message)
        repository.hasError.setValue(!response.success)

        callback(response.success)
    }
}
