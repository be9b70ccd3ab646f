/*
 * Closes the alert dialog and ignores whatever data is passed in.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.AlertDialog

class PromptDismissListener: (Any, AlertDialog)->Unit {
    override fun invoke(data: Any, dialog: AlertDialog) {
        dialog.dismiss()
    }
}
