package util

import androidx.fragment.app.Fragment
import app.broadcast.ContinuationHelper

/** Hides the soft keyboard of the fragment's window. */
fun Fragment.hideKeyboard() = ContinuationHelper.hideKeyboard(this)

object KeyboardUtils {
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) = ContinuationHelper.hideKeyboard(fragment)
}
