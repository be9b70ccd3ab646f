package com.telmerix.activityscheduler.dashboard.health_screening.model

/**
 * No-op Boolean callback for grade requests whose result is not needed.
 */
object GetGradesIgnore : Function1<Boolean, Unit>{
    override fun invoke(p1: Boolean) {

    }
}
