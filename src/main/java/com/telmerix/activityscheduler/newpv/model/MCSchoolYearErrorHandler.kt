package com.telmerix.activityscheduler.newpv.model

/**
 * No-op error handler for school year synchronization.
 */
object MCSchoolYearErrorHandler : (String) -> Unit {
    /**
     * Errors are dropped, so any previously saved school year stays in place.
     */
    override fun invoke(errorMessage: String) {}
}
