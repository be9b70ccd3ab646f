/*
 * Handles the true or false result of an account creation. It re-enables the view that started it,
 * then builds a dialog that cannot be cancelled. On success the message asks for a relaunch and OK
 * goes to a DialogClickListener holding the fragment. On failure the message shows the reason from
 * the activity-scoped status message, or a string resource if there is none. Either dialog is
 * shown only when the activity is not finishing.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telmerix.activityscheduler.R
import app.attendance2.DismissListener
import app.attendance.background.DialogClickListener

class AddAccountResultObserver(
    private val  view: View,
    private val fragment: AddAccountFragment) : (Boolean) -> Unit
{
    override fun invoke(it: Boolean)
    {
        // Runs before either branch, so the view is enabled again whatever the result.
        view.isEnabled = true
        when(it)
        {
            true ->
            {

                MaterialAlertDialogBuilder(fragment.requireContext()).also {
                    it.setTitle("Success")
                    it.setMessage("Create account success. Please relaunch app to apply.")
                    it.setCancelable(false)
                    it.setPositiveButton("OK", DialogClickListener(fragment))
                }.create().apply {

                    if(!fragment.requireActivity().isFinishing)
                    {
                        show()
                    }
                }
            }

            else ->
            {
                MaterialAlertDialogBuilder(fragment.requireContext()).also {
                    it.setTitle("Failed")
                    // the status message holds "<code>:<reason>"; only the reason is shown
                    val statusMessage = fragment.actViewModel.statusMessage.value?.split(":")?.getOrNull(1)
                    val defaultMessage = fragment.getString(R.string.screening_submit_negative_prompt)
                    // For example, "E1:taken" shows "Create account failed: taken"; a null message
                    // or one without a colon uses the default text.
                    it.setMessage("Create account failed: %s".format(statusMessage ?: defaultMessage))
                    it.setCancelable(false)
                    it.setPositiveButton("OK",  DismissListener.DISMISS_1)
                }.create().apply {

                    if(!fragment.requireActivity().isFinishing)
                    {
                        show()
                    }
                }
            }
        }
    }
}
