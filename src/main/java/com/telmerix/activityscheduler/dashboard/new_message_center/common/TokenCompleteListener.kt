/*
 * Bridges a Firebase token Task to a coroutine continuation, resuming it once with either the
 * token or the task's failure.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.common

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TokenCompleteListener(private val continuation: Continuation<String>) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            continuation.resume(task.result)
        } else {
            // Falls back to IllegalStateException when the task reports no exception, as with a
            // cancelled task.
            continuation.resumeWithException(task.exception ?: IllegalStateException("Token request did not complete"))
        }
    }

}
