/*
 * Closes the alert dialog first, then hands the entered text and the dialog to the button config's
 * callback, if one is set.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.AlertDialog
import app.rating.DialogFactory

class PromptConfirmListener(val buttonConfig: DialogFactory.ButtonConfig): (String, AlertDialog)->Unit {
    override fun invoke(data: String, dialog: AlertDialog) {
        dialog.dismiss()
        buttonConfig.callback?.let { callback -> callback(data, dialog) }
    }
}
