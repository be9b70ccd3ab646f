/*
 * Passes a failed question-sort call's error text to the repository's error handling. No callback
 * is notified.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

class SortQuestionsErrorHandler(private val repository : DHSRepository)
    : (String) -> Unit {
    override fun invoke(it: String) {
        repository.handleError(it)
    }
}
