/*
 * Handles the result of adding a further account: true opens the screening form with the account
 * list shown, and false shows a failure dialog that cannot be cancelled.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import app.attendance2.DismissListener
import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telmerix.activityscheduler.R

class AccountStatusHandler(
    private val fragment: SignInFragment,
    private val view: View
):
    Function1<Boolean, Unit> {

    override operator fun invoke(p: Boolean) {
        try {
            if (p) {
                fragment.requireView().findNavController().navigate(R.id.proceedToScreeningFormAction, Bundle().apply {
                    putBoolean("showAccountList", true)
                    putBoolean("multiProfile", false)
                })
            } else {
                // The dialog text uses the part of statusMessage after the first colon, e.g.
                // "E:Taken" gives "Taken" and "A:B:C" gives "B"; with no colon or no message, the
                // fallback prompt string is used.
                MaterialAlertDialogBuilder(fragment.requireContext())
                    .setTitle("Failed")
                    .setMessage(String.format("Sign-up failed: %s", fragment.actViewModel.statusMessage.value?.split(":")?.getOrNull(1) ?: fragment.getString(R.string.screening_submit_negative_prompt)))
                    .setCancelable(false)
                    .setPositiveButton("OK", DismissListener.DISMISS_2)
                    .create()
                    .apply {
                        // The dialog is shown and the view re-enabled only while the activity is
                        // not finishing; the success path leaves the view's enabled state as it
                        // is.
                        if (!fragment.requireActivity().isFinishing) {
                            this.show()
                            view.isEnabled = true
                        }
                    }
            }
        } catch (ex: Exception) {
            ex.message
        }
    }
}
