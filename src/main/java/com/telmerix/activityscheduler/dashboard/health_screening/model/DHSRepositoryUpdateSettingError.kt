/*
 * Hands a failed setting update's error to the repository's handleError as a String, then reports
 * false through the callback.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

class DHSRepositoryUpdateSettingError(private val repository: DHSRepository, private val callback: (Boolean) -> Unit) : (Any?) -> Unit {

  override fun invoke(error: Any?) {
    val errorMessage = error as String
    repository.handleError(errorMessage)
    callback.invoke(false)
  }
}
