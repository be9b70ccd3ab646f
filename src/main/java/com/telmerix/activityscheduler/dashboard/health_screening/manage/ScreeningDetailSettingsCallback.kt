/*
 * Settings callback that ignores its result; invoking it does nothing.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

object ScreeningDetailSettingsCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {}
}
