/*
 * Dialog button handler that resumes the waiting coroutine with null, then cancels the dialog.
 */
package app.attendance

import android.content.DialogInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CancelClickListener(private val continuation: Continuation<Int?>) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        continuation.resume(null)
        di.cancel()
    }
}
