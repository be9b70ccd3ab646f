/*
 * Dialog click handler that resumes the waiting coroutine with the clicked index, then dismisses
 * it.
 */
package app.attendance

import android.content.DialogInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ConfirmClickListener(private val continuation: Continuation<Int?>) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        continuation.resume(i)
        di.dismiss()
    }
}
