/*
 * Error handler that ignores the thrown error and only runs the given continuation.
 */
package com.telmerix.activityscheduler.newpv.main

internal class ClearCachedErrorHandler(val continuation: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        continuation.invoke()
    }

}
