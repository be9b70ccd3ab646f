/*
 * Boolean callback that ignores its argument and does nothing.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

object NoOpBooleanCallback :
    Function1<Boolean, Unit> {
    override operator fun invoke(p0: Boolean) {}
}
