/*
 * Copies a finished ApiResponse's code, message and failure flag into the repository's errorCode,
 * errorMessage and hasError, then passes its success flag to the callback.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

class DHSRepositoryUpdateSettingSuccess(private val repository: DHSRepository, private val callback: (Boolean) -> Unit) : (Any?) -> Unit {

  override fun invoke(response: Any?) {
    val response = response as ApiResponse
    repository.errorCode.setValue(response.code)
    repository.errorMessage.setValue(response.message)

    val hasError = !response.success
    repository.hasError.setValue(hasError)
    callback.invoke(response.success)
  }
}
