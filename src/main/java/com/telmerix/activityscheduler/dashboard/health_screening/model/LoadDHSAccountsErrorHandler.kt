/*
 * On a failed accounts request, passes the message to repository.handleError, then calls
 * onComplete with false and an empty participant list.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.model.Person as Participant

class LoadDHSAccountsErrorHandler(
    private val repository: DHSRepository,
    private val onComplete: (Boolean, List<Participant>) -> Unit
) : Function1<String, Unit> {

    override fun invoke(message: String) {
        repository.handleError(message)
        onComplete(false, emptyList())
    }
}
