/*
 * Handles a sign-in response by first hiding the progress bar and re-enabling the view that
 * started the request. On success it starts the dashboard activity, and on failure it shows a
 * non-cancelable dialog with the server's message.
 */
package com.telmerix.activityscheduler.newpv.login

import android.content.Intent
import android.view.View

import app.net.json.ApiResponse
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dashboard.listeners.DialogActionListener
import app.databinding.LoginFormBinding

import com.telmerix.activityscheduler.DashboardActivity

class LoginResultHandler(
    private val binding: LoginFormBinding,
    private val view: View,
    private val fragment: LoginFragment
) : Function1<ApiResponse, Unit> {

    override fun invoke(result: ApiResponse) {
        binding.progressBar.visibility = View.GONE
        view.isEnabled = true

        if (result.success) {
            val intent = Intent(fragment.requireActivity(), DashboardActivity::class.java).apply {
                // Clearing the task means that pressing back from the dashboard does not return to
                // the login screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            fragment.startActivity(intent)
        } else {
            val dialog = MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle("Failed")
                .setMessage(result.message.ifEmpty { "Sign-in failed" })
                .setCancelable(false)
                .setPositiveButton("OK", DialogActionListener(result, fragment))
                .create()
            dialog.show()
        }
    }

}
