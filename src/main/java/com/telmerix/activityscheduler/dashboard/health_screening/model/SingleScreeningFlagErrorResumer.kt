/*
 * On a request error, resumes the waiting coroutine with a null flag and ignores the message.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SingleScreeningFlagErrorResumer(private val continuation: Continuation<Int?>) :
    Function1<String, Unit> {

    override fun invoke(it: String) {
        continuation.resume(null)
    }
}
