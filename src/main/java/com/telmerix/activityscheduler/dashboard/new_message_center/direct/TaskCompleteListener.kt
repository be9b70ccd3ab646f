package com.telmerix.activityscheduler.dashboard.new_message_center.direct

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class TaskCompleteListener constructor(

    private val continuation: Continuation<String>) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {

        // Resumes getToken's caller with the token once the Firebase task finishes.
        continuation.resume(task.result)
    }
}
