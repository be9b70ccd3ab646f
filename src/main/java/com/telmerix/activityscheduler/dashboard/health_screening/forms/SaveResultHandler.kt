/*
 * Shows the outcome of a screening save after re-enabling the button. A failure, or a success
 * while the stored "ask_reminder" preference is true, gets a single OK dialog. Any other success
 * asks about a daily weekday reminder, and dismissal is handled by DialogDismissListener. The
 * number passed to ScreeningDialogListener selects each button's action.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.listeners.DialogDismissListener
import app.screening.ScreeningDialogListener
import com.telmerix.activityscheduler.R
import org.joda.time.LocalDate

internal class SaveResultHandler(
        private val button: View,
        private val fragment: ScreeningFormFragment)
    : Function2<Boolean, String?, Unit> {
    override fun invoke(success: Boolean, message: String?) {
        button.isEnabled = true
        try {
            // The reminder prompt appears only on success when "ask_reminder" is false or absent,
            // since the default is false.
            if (!success || fragment.actViewModel.repository.prefDHS.prefs.getBoolean("ask_reminder", false)) {
                val builder = MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    setTitle(if (success) "Success" else "Failed")
                    setMessage(if (success) {
                        // Gives the full weekday, abbreviated month, day and four-digit year in
                        // the default locale.
                        val date = LocalDate().toString("EEEE, MMM d yyyy")
                        fragment.getString(R.string.screening_submit_positive_prompt,
                                date,
                                message
                                        ?: fragment.getString(R.string.screening_submit_default_prompt))
                    } else {
                        // Status messages carry their text after the first ':'
                        fragment.actViewModel.statusMessage.value?.split(":")?.getOrNull(1)
                                ?: fragment.getString(R.string.screening_submit_negative_prompt)
                    })
                    setCancelable(false)
                    setPositiveButton("OK", ScreeningDialogListener(fragment, 4))
                }

                builder.create().show()
            } else {
                val builder = MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    setTitle("Success")
                    setMessage("Would you like to set a daily reminder (Mon - Fri)?")
                    setCancelable(false)
                    setPositiveButton("Yes", ScreeningDialogListener(fragment, 2))
                    setNegativeButton("No", ScreeningDialogListener(fragment, 3))
                    setOnDismissListener(DialogDismissListener(fragment))
                }

                builder.create().show()
            }
        } catch (ex: Exception) {
            // Failures while building or showing a dialog, such as a detached fragment, are
            // dropped; the button was already re-enabled.
            ex.message
        }
    }
}
