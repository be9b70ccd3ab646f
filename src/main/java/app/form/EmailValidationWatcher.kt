/*
 * Enables the dialog's positive button only while the watched text matches the platform
 * email-address pattern, checked after each edit.
 */
package app.form

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import androidx.appcompat.app.AlertDialog

class EmailValidationWatcher(val dialog: AlertDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Null or empty text disables the button without running the matcher, so a cleared field
        // can never be confirmed.
        if (s != null && s.toString().isNotEmpty()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                Patterns.EMAIL_ADDRESS.matcher(s.toString()).matches()
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
        }
    }
}
