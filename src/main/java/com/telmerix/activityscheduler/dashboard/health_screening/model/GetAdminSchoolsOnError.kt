/*
 * Error handler for the admin school list: it forwards the message to the repository's
 * handleError, then reports false to the callback.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

class GetAdminSchoolsOnError(
    private val repository: DHSRepository,
    private val callback: (Boolean) -> Unit
) : Function1<String, Unit> {
    override fun invoke(errorMessage: String) {
        repository.handleError(errorMessage)

        callback.invoke(false)
    }
}
