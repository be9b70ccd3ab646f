/*
 * Shows a short toast telling whether the report email was sent, choosing the message by the
 * success flag. requireContext throws IllegalStateException if the fragment is no longer attached
 * when the result arrives.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.widget.Toast
import com.telmerix.activityscheduler.R

class ReportSendCallback(val fragment: ReportFragment) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            Toast.makeText(
                fragment.requireContext(),
                R.string.strings_fragment_sending_email_sent,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                fragment.requireContext(),
                R.string.strings_fragment_sending_email_failedSend,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
