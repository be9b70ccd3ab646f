/*
 * Adapts a Firebase Task completion to a Kotlin continuation, so that getToken can suspend until
 * the messaging token arrives and then resume with it.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class TaskCompleteListener constructor(

    private val continuation: Continuation<String>) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {

        // Resumes getToken's caller with the token, or the failure, once the Firebase task finishes.
        if (task.isSuccessful) {
            continuation.resume(task.result)
        } else {
            // A task that failed without an exception, such as a cancelled one, resumes the caller
            // with a CancellationException instead.
            continuation.resumeWithException(task.exception ?: CancellationException("Token task cancelled"))
        }
    }
}
