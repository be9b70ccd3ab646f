/*
 * Enables the dialog's positive button only while the watched text is non-empty, checked after
 * each edit. getButton returns null until the dialog has been shown, so edits must not happen
 * before that.
 */
package app.calendar

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.app.AlertDialog

class ConfirmButtonEnabler(val dialog: AlertDialog) :
    TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
            s != null && s.isNotEmpty()
    }
}
