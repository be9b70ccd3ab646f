/*
 * Callback that saves a chosen reminder time and weekdays to preferences, schedules the reminder,
 * enables a given component, and records an enabled flag in the shared view model. It reaches all
 * of these through the fragment's actViewModel, so the fragment must be attached and its view
 * model set before invocation.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.content.ComponentName
import android.content.pm.PackageManager
import com.telmerix.activityscheduler.dashboard.health_screening.notification.DeviceBootReceiver

class ReminderTimeListener(
    private val fragment: ProfileFragment,
    private val component: ComponentName,
    private val reminderEnabled: Boolean
) : (Int, Int, List<String>) -> Unit {
    override fun invoke(hour: Int, minute: Int, days: List<String>) {
        val hourEditor = fragment.actViewModel.repository.prefDHS.prefs.edit()
        hourEditor.putInt("reminder_hour", hour)
        hourEditor.apply()
        val minuteEditor = fragment.actViewModel.repository.prefDHS.prefs.edit()
        minuteEditor.putInt("reminder_minute", minute)
        minuteEditor.apply()
        // Days are stored as one comma-joined string, e.g. ["Mon","Wed"] becomes "Mon,Wed"; an
        // empty list stores an empty string.
        val joinedDays = days.joinToString(",")
        val daysEditor = fragment.actViewModel.repository.prefDHS.prefs.edit()
        daysEditor.putString("reminder_days", joinedDays)
        daysEditor.apply()
        DeviceBootReceiver.scheduleReminder(fragment.requireContext(), true, hour, minute)
        // The component is enabled without killing the running app.
        fragment.requireContext().packageManager.setComponentEnabledSetting(
            component,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        // The flag comes from the constructor, not from the values passed to this call.
        fragment.actViewModel.setReminderEnabled(reminderEnabled)
    }
}
