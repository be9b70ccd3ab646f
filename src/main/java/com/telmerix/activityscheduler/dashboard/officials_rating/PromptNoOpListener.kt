/*
 * Ignores both the data and the dialog, so the dialog stays open.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.AlertDialog

class PromptNoOpListener: (Any, AlertDialog)->Unit {
    override fun invoke(data: Any, dialog: AlertDialog) {
        // No-op
    }
}
