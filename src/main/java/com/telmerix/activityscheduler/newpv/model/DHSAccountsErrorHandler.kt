package com.telmerix.activityscheduler.newpv.model

/**
 * No-op error handler for DHS account synchronization.
 */
object DHSAccountsErrorHandler : (String) -> Unit {
    /**
     * Error messages are dropped; nothing is stored or forwarded.
     */
    override fun invoke(errorMessage: String) {}
}
