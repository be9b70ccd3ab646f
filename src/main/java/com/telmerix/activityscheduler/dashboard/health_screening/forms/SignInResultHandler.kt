/*
 * Acts on the account check started from onViewCreated. Compared with SignInFailureHandler, it
 * navigates with the account list hidden, its OK button uses DismissDialogListener.ACTION_1, and
 * nothing catches exceptions from navigation or the dialog.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import app.attendance2.DismissDialogListener
import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telmerix.activityscheduler.R

/**
 * Responsible for determining whether or not the sign-in was successful and acting on the outcome.
 * Success event results in navigation to the next form.
 */
class SignInResultHandler(
    private val view: View,
    private val fragment: SignInFragment
) : Function1<Boolean, Unit> {

    override operator fun invoke(p: Boolean) {
        // The view is re-enabled before either branch, so it is usable again whatever the outcome.
        view.isEnabled = true
        if (p) {
            fragment.requireView().findNavController().navigate(R.id.proceedToScreeningFormAction, Bundle().apply {
                putBoolean("showAccountList", false)
                putBoolean("multiProfile", false)
            })
        } else {
            // A null progress skips the dialog. Progress 403 picks the banned-email fallback,
            // which is shown only when statusMessage has no segment after a colon; e.g. "E:Denied"
            // shows "Denied" instead.
            fragment.actViewModel.progress.value?.let { progress ->
                MaterialAlertDialogBuilder(fragment.requireContext())
                    .setTitle("Failed")
                    .setMessage(String.format(
                        "Sign-in failed: %s",
                        fragment.actViewModel.statusMessage.value?.split(":")?.getOrNull(1)
                            ?: fragment.getString(if (progress == 403) R.string.dhs_email_banned_error else R.string.screening_submit_negative_prompt)
                    ))
                    .setCancelable(false)
                    .setPositiveButton("OK", DismissDialogListener.ACTION_1)
                    .create()
                    .apply { if (!fragment.requireActivity().isFinishing) { this.show() } }
            }
        }
    }
}
