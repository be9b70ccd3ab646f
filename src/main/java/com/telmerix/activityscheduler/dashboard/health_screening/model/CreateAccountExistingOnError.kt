/*
 * Handles a failed request by passing the message to repository.handleError and then calling the
 * callback with false.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import kotlin.jvm.internal.Lambda

internal class CreateAccountExistingOnError(
    val repository: DHSRepository,
    val callback: (Boolean) -> Unit
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(message: String) {
        repository.handleError(message)
        callback(false)
    }
}
