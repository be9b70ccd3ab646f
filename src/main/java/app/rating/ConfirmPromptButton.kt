/*
 * A ButtonConfig that, like CancelPromptButton, always reports itself as not dismissible.
 */
package app.rating

import android.app.AlertDialog

class ConfirmPromptButton(text: String, callback: (String, AlertDialog) -> Unit) :
    DialogFactory.ButtonConfig(text, callback) {
    override fun isDismissible(): Boolean {
        return false
    }
}
