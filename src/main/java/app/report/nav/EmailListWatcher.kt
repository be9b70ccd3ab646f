/*
 * Enables an AlertDialog's positive button only while the watched text is a comma-separated list
 * of valid email addresses, and checks again after every edit. The dialog must already be showing,
 * because its button is used without a null check.
 */
package app.report.nav

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import androidx.appcompat.app.AlertDialog

class EmailListWatcher(val dialog: AlertDialog): TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        if (editable != null && editable.toString().length > 0) {
            val emails = editable.toString()
                .replace(" +".toRegex(), "")
                .split(",")
            val okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            var valid = true

            if (emails.isNotEmpty()) {
                for (email in emails) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        valid = false
                        break
                    }
                }
            }

            okButton.isEnabled = valid

        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }


    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
