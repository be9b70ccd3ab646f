/*
 * Keeps the dialog's positive button enabled exactly while the watched text has at least one
 * character, rechecked after every edit. The dialog must already be shown, since getButton returns
 * null before then.
 */
package app.calendar

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.app.AlertDialog

class PositiveButtonEnabler(val dialog: AlertDialog) :
    TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
            s != null && s.isNotEmpty()
    }
}
