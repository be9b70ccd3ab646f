/*
 * Error handler for the school-year request: it only forwards the message to the repository, with
 * no callback to notify.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

class GetASSchoolYearOnError(
    private val repository: DHSRepository
) : Function1<String, Unit> {
    override fun invoke(errorMessage: String) {
        repository.handleError(errorMessage)
    }
}
