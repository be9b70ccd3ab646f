/*
 * Arms or cancels the one-shot exact alarm that wakes AlarmReceiver on each chosen day. On boot it
 * reads the stored reminder settings and calls scheduleReminder. AlarmReceiver also calls
 * scheduleReminder every time the alarm fires, which keeps a single alarm pending while reminders
 * are enabled.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.secure.EncryptedPreferences
import java.util.Calendar

class DeviceBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Android drops registered alarms on reboot, so this re-creates the pending alarm from the
        // stored settings.
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            requireNotNull(context)
            val preferences = EncryptedPreferences(context, context.getSharedPreferences("prefDHS", Context.MODE_PRIVATE))
            val isEnabled = preferences.getBoolean("reminder", false)
            val reminderHour = preferences.getInt("reminder_hour", 7)
            val reminderMinute = preferences.getInt("reminder_minute", 0)
            scheduleReminder(context, isEnabled, reminderHour, reminderMinute)
        }
    }

    companion object Scheduler {
        /** The companion itself, as the Java callers reach it. */
        @JvmField
        val scheduler: Scheduler = this

        /**
         * Builds the same PendingIntent for scheduling and for cancelling. The component, action
         * and request code 0 all match, so cancel finds the alarm set earlier, and
         * FLAG_UPDATE_CURRENT reuses that intent rather than adding another.
         */
        fun scheduleReminder(context: Context?, isEnabled: Boolean, hour: Int, minute: Int) {
            val intent = Intent(context, AlarmReceiver::class.java)
            intent.action = "com.telmerix.DailyHealthScreeningAlarmReceiver"
            // From Android 12 a mutability flag is required, so IMMUTABLE is added on those
            // versions.
            val pendingIntent: PendingIntent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            val alarmManager = context?.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            if (isEnabled) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                calendar[Calendar.HOUR_OF_DAY] = hour
                calendar[Calendar.MINUTE] = minute
                // Only the seconds are zeroed; the milliseconds keep the current value.
                calendar[Calendar.SECOND] = 0
                val currentCalendar = Calendar.getInstance()
                // Time already passed today, so schedule for tomorrow
                if (currentCalendar.after(calendar)) {
                    // At 08:30 with hour 7 and minute 0, today's 07:00 has passed, so the alarm
                    // moves to 07:00 tomorrow; at 06:00 it stays today.
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
                // Exact allow-while-idle alarms still fire in Doze. Either kind of alarm fires
                // once, so the next one depends on AlarmReceiver re-arming it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager?.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        pendingIntent
                    )
                } else {
                    alarmManager?.setExact(
                        AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        pendingIntent
                    )
                }
            } else {
                // With reminders off, the matching alarm is removed; a null context gives no
                // manager, so there is nothing to cancel.
                if (pendingIntent != null && alarmManager != null) {
                    alarmManager.cancel(pendingIntent)
                }
            }
        }
    }
}
