/*
 * Click handler that disables the button and submits the entry's current answers. It hands over a
 * SaveResultSnackbar, which re-enables the button and reports the outcome.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.view.View
import app.model.ScreeningEntry

class SaveDialogOpener constructor(private val fragment: ScreeningDetailFragment, private val entry: ScreeningEntry): (View) -> Unit{
    override fun invoke(button: View) {
        button.isEnabled = false
        fragment.submitScreening(entry,SaveResultSnackbar(button,fragment))
    }
}
