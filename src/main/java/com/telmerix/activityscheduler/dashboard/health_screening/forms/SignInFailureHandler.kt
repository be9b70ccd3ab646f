/*
 * Handles the account check made after the sign-in activity returns successfully. The triggering
 * view is re-enabled first. True opens the screening form with the account list shown; false shows
 * a failure dialog whose OK button passes the progress code and the binding to
 * DialogClickListener.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import app.attendance2.DialogClickListener
import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telmerix.activityscheduler.R
import app.databinding.EditFormBinding as HealthScreeningSignInFragmentBinding

class SignInFailureHandler(
    private val view: View,
    private val fragment: SignInFragment,
    private val binding: HealthScreeningSignInFragmentBinding
) : Function1<Boolean, Unit> {

    override operator fun invoke(p: Boolean) {
        view.isEnabled = true
        try {
            if (p) {
                fragment.requireView().findNavController().navigate(R.id.proceedToScreeningFormAction, Bundle().apply {
                    putBoolean("showAccountList", true)
                    putBoolean("multiProfile", false)
                })
            } else {
                // No dialog appears when progress is null. A progress of 403 switches the fallback
                // text to the banned-email string, which is used only when statusMessage has no
                // text after a colon.
                fragment.actViewModel.progress.value?.let { progress ->
                    MaterialAlertDialogBuilder(fragment.requireContext())
                        .setTitle("Failed")
                        .setMessage(String.format(
                            "Sign-in failed: %s",
                            fragment.actViewModel.statusMessage.value?.split(":")?.getOrNull(1)
                                ?: fragment.getString(if (progress == 403) R.string.dhs_email_banned_error else R.string.screening_submit_negative_prompt)
                        ))
                        .setCancelable(false)
                        .setPositiveButton("OK", DialogClickListener(fragment, progress, binding))
                        .create()
                        .apply { if (!fragment.requireActivity().isFinishing) { this.show() } }
                }
            }
        } catch (ex: Exception) {
            // Exceptions thrown while navigating or building the dialog are caught here and are
            // not rethrown to the caller.
            ex.message
        }
    }
}
