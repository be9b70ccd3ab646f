/*
 * Handles the daily screening alarm broadcast. It reads the reminder settings from the "prefDHS"
 * preferences, re-arms the next alarm through DeviceBootReceiver.scheduleReminder, and posts a
 * notification that opens FormActivity when today's weekday is among the stored days.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.secure.EncryptedPreferences
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity
import org.joda.time.LocalDate

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts with any other action, or a null intent, are ignored; the action string must
        // match the one DeviceBootReceiver puts on its alarm intent.
        if (intent?.action == "com.telmerix.DailyHealthScreeningAlarmReceiver") {
            // Any exception, including a null context, is swallowed, so the broadcast ends with no
            // notification and, if it failed before re-arming, with no next alarm.
            try {
                requireNotNull(context)
                val preferences = EncryptedPreferences(context, context.getSharedPreferences("prefDHS", Context.MODE_PRIVATE))
                val isEnabled = preferences.getBoolean("reminder", false)
                val reminderHour = preferences.getInt("reminder_hour", 7)
                val reminderMinute = preferences.getInt("reminder_minute", 0)
                // Re-arm the alarm for the next day before handling this one
                DeviceBootReceiver.scheduleReminder(context, isEnabled, reminderHour, reminderMinute)

                // Nothing stored (the form's "Mon - Fri" offer stores no days) means Monday to Friday.
                val daysString = preferences.getString("reminder_days", "1,2,3,4,5")
                // split does not trim, so stored entries must be bare numbers such as "1,3"; "1,
                // 3" yields " 3", which never matches.
                val listReminderDays = daysString?.split(",")?.toList() ?: emptyList()
                val currentDay = LocalDate()
                // Joda numbers the days from Monday 1 to Sunday 7, so on a Saturday "6" is absent
                // from the default list and nothing is posted.
                if (listReminderDays.contains(currentDay.dayOfWeek.toString())) {
                    val formIntent = Intent(context, FormActivity::class.java)
                    // NEW_TASK is needed to start an activity from a receiver's context, and
                    // CLEAR_TASK drops any task the form already had.
                    formIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    val pIntent = PendingIntent.getActivity(context, 0, formIntent, PendingIntent.FLAG_IMMUTABLE)
                    val dailyStatusChannelId = "daily_health_screening"
                    val builder = NotificationCompat.Builder(context, dailyStatusChannelId)
                    builder.setSmallIcon(R.drawable.ic_as_hat)
                    builder.setContentTitle("Daily screening reminder")
                    builder.setContentText("Don't forget to take daily health screening today!")
                    builder.setContentIntent(pIntent)

                    builder.priority = NotificationCompat.PRIORITY_DEFAULT
                    builder.setAutoCancel(true)
                    val notificationManager = NotificationManagerCompat.from(context)
                    // With a fixed id, each new reminder replaces one that is still showing
                    // instead of stacking beside it.
                    val id = 889
                    notificationManager.notify(id, builder.build())
                }
            } catch (ignored: Exception) {
            }
        }
    }
}
