/*
 * Bridges a Play services Task<String> to a suspended coroutine by resuming the given continuation
 * once, with either the result or the failure.
 */
package app.messages

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TaskCompleteListener<TResult>(private val continuation: Continuation<String>) :
    OnCompleteListener<String> {

    /**
     * Resumes the waiting coroutine with the task's string result, or with its failure.
     */
    override fun onComplete(task: Task<String>) {
        // A cancelled task carries no exception, so a CancellationException is used; the return
        // prevents a second resume.
        if (!task.isSuccessful) {
            continuation.resumeWithException(
                task.exception ?: java.util.concurrent.CancellationException("Task cancelled")
            )
            return
        }
        continuation.resume(task.result)
    }
}
