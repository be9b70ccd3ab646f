/*
 * Background WorkManager job that takes a message id from its input data, waits for the device's
 * Firebase messaging token, then asks the repository for that message's detail using both values.
 * runBlocking holds the worker thread until both steps finish.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.utils

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.messaging.FirebaseMessaging
import com.telmerix.activityscheduler.dashboard.new_message_center.model.Repository
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.suspendCoroutine
import com.telmerix.activityscheduler.dashboard.new_message_center.common.TokenCompleteListener as OnCompleteListener2

class MessageWorker(context: Context, params: WorkerParameters, val repository: Repository) : Worker(context, params) {
    override fun doWork(): Result =
        runBlocking {
            // A missing "message_id" becomes an empty string, which is still passed on to the
            // repository.
            val messageId = inputData.getString("message_id") ?: ""
            // Suspends until the Firebase messaging token task completes
            val deviceToken = suspendCoroutine<String> { continuation ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener2(continuation))
            }
            repository.getMessageDetail(messageId, deviceToken)
            // Success is reported once getMessageDetail returns, whatever it produced.
            Result.success()
        }
}
