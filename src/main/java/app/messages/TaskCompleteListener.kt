package app.messages

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class TaskCompleteListener<TResult>(private val continuation: Continuation<String>) :
    OnCompleteListener<String> {

    /**
     * Resumes the waiting coroutine with the task's string result.
     */
    override fun onComplete(task: Task<String>) {
        continuation.resume(task.result)
    }
}
