/*
 * Handles incoming push messages that carry both data and a notification part. It picks the screen
 * to open from the click action and checks the stored conference and school IDs against the
 * payload. When they match, it posts a system notification unless the direct message chat is
 * attached. In every matching case it queues a MessageWorker with the payload's message ID. Stored
 * values come through EncryptedPreferences over the prefSetup preferences, and a token refresh
 * does nothing.
 */
package com.telmerix.activityscheduler.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.secure.EncryptedPreferences
import com.google.firebase.messaging.RemoteMessage
import com.telmerix.activityscheduler.MainActivity
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatFragment
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterActivity
import com.telmerix.activityscheduler.dashboard.new_message_center.utils.MessageWorker
import com.google.firebase.messaging.FirebaseMessagingService

class ASFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {

    }

    /**
     * Stops early unless the payload has data, a notification part and a stored genieId that
     * parses as an integer. The absolute value of that integer must equal conference_id, and the
     * stored schoolId must equal school_id. So a stored "-42" matches a conference_id of "42".
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        if (remoteMessage.data.isNotEmpty()) {
            remoteMessage.data.toString()
            val ep = EncryptedPreferences(
                applicationContext,
                applicationContext.getSharedPreferences("prefSetup", Context.MODE_PRIVATE)
            )
            ep.encryptedEditor()
            val notification = remoteMessage.notification
            if (notification != null) {
                var homeIntent: Intent
                // Only the click action "message_center" opens the message center with the payload
                // IDs as extras; any other value, null included, falls back to MainActivity.
                when (notification.clickAction) {
                    "message_center" -> {

                        homeIntent = Intent(this, MessageCenterActivity::class.java)
                        homeIntent.putExtra("type", remoteMessage.data["type"])
                        homeIntent.putExtra("id", remoteMessage.data["id"])
                        homeIntent.putExtra("selected_id", remoteMessage.data["activity_id"])
                        homeIntent.putExtra("selected_type", remoteMessage.data["activity_type"])
                        homeIntent.putExtra("school_id", remoteMessage.data["school_id"])
                        homeIntent.putExtra("conference_id", remoteMessage.data["conference_id"])
                    }

                    else -> {
                        homeIntent = Intent(this, MainActivity::class.java)
                    }
                }

                // Only handle messages addressed to the signed-in conference and school
                if (kotlin.math.abs(
                        ep.getString("genieId", "")
                            .toIntOrNull() ?: return
                    ).toString() == remoteMessage.data["conference_id"] && ep.getString(
                        "schoolId",
                        ""
                    ) == remoteMessage.data["school_id"]
                ) {
                    // While the chat fragment is attached, no notification is posted, but the
                    // worker below is still queued.
                    if (!DirectMessageChatFragment.isAttached) {
                        val title = notification.title ?: "Acme Notification"
                        val body = notification.body ?: "Message payload"
                        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching
                        // pending intent is kept but takes the new intent's extras.
                        val pendingIntent: PendingIntent =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                // Android 12 and later require an explicit mutability flag on
                                // every PendingIntent.
                                PendingIntent.getActivity(
                                    this,
                                    0,
                                    homeIntent,
                                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                )
                            } else {
                                PendingIntent.getActivity(this, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                            }
                        // On Android 8 and later, the notification is only shown if a channel with
                        // this ID has been created.
                        val builder =
                            NotificationCompat.Builder(
                                this,
                                "default_notification"
                            )
                        builder.setSmallIcon(R.drawable.ic_as_hat)
                        builder.setContentTitle(title)
                        builder.setContentText(body)
                        builder.setContentIntent(pendingIntent)
                        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        builder.setAutoCancel(true)
                        // The fixed ID 888 makes each new notification replace the previous one
                        // instead of stacking.
                        NotificationManagerCompat.from(this).notify(
                            888,
                            builder.build()
                        )
                    }

                    // The worker gets the payload's "id" value as message_id, which is null when
                    // the payload has none. WorkManager keeps the request across process death.
                    val worker = OneTimeWorkRequest.Builder(MessageWorker::class.java)
                    val data: Data
                    val keyValueMap = HashMap<String, Any?>()
                    keyValueMap["message_id"] = remoteMessage.data["id"]
                    data = Data(keyValueMap)
                    Data.toByteArrayInternal(data)
                    worker.setInputData(data)
                    val worker1 = worker.build()
                    WorkManager.getInstance(this).enqueue(worker1)
                }
            }

        }
    }
}
