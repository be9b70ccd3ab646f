/*
 * Error handler for a question delete request: it hands the message to the repository's
 * handleError, then tells the callback false.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

class DeleteDHSQuestionOnError(
    private val repository: DHSRepository,
    private val callback: (Boolean) -> Unit
) : Function1<String, Unit> {
    override fun invoke(errorMessage: String) {
        repository.handleError(errorMessage)
        callback.invoke(false)
    }
}
