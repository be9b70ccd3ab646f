/*
 * No-op Boolean callback, for calls that require a result callback whose result is not needed.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

object GetActivitiesIgnore : Function1<Boolean, Unit>{
    override fun invoke(p1: Boolean) {

    }
}
