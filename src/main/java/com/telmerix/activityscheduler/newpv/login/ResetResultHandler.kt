/*
 * Shows a non-cancelable dialog after a reset request, re-enabling the triggering view first. On
 * success the message names the email read from the fragment's view model at that moment; on
 * failure it shows the server's message unchanged.
 */
package com.telmerix.activityscheduler.newpv.login

import android.view.View

import app.net.json.ApiResponse
import app.rating.DialogButtonListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ResetResultHandler(
    private val view: View,
    private val fragment: ResetPasswordFragment
) : Function1<ApiResponse, Unit> {

    override fun invoke(result: ApiResponse) {
        view.isEnabled = true
        val dialog = MaterialAlertDialogBuilder(fragment.requireContext())
            .setTitle(if (result.success) "Success" else "Failed")
            .setMessage(
                if (result.success)
                    "Reset instructions has been sent to ${fragment.viewModel.resetEmail.getValue()}"
                else
                    result.message
            )
            .setCancelable(false)
            .setPositiveButton("OK", DialogButtonListener.DISMISS_DEFAULT)
            .create()
        dialog.show()
    }
}
