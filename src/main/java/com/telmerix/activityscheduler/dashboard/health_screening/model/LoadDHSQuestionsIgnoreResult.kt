/*
 * A completion callback that discards the Boolean result and does nothing.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

object LoadDHSQuestionsIgnoreResult : Function1<Boolean, Unit> {

    override fun invoke(result: Boolean) {
    }
}
