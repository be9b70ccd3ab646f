/*
 * Passes a failed login call's error text to the repository's error handling, then calls the
 * callback with false.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

class LoginDHSErrorHandler(private val repository : DHSRepository,
                           private val callback : (Boolean) -> Unit)
    : (String) -> Unit {
    override fun invoke(it: String) {
        repository.handleError(it)
        callback(false)
    }
}
