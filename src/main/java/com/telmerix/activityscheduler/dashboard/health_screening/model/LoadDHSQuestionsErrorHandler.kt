/*
 * On a failed questions request, passes the message to repository.handleError, then calls
 * onComplete(false).
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

class LoadDHSQuestionsErrorHandler(
    private val repository: DHSRepository,
    private val onComplete: (Boolean) -> Unit
) : Function1<String, Unit> {

    override fun invoke(message: String) {
        repository.handleError(message)
        onComplete(false)
    }
}
