/*
 * Enables the dialog's positive button only while the typed text matches Android's email address
 * pattern. It disables the button for null or empty text, and it acts only after each edit, not
 * before or during one.
 */
package app.form

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import androidx.appcompat.app.AlertDialog

class EmailTextWatcher(val dialog: AlertDialog) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // nothing to do here
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // nothing to do here
    }

    override fun afterTextChanged(s: Editable?) {
        when {
            s != null && ( s.toString().length > 0 ) -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                    Patterns.EMAIL_ADDRESS.matcher(s.toString()).matches()
            }
            else -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            }
        }
    }
}
