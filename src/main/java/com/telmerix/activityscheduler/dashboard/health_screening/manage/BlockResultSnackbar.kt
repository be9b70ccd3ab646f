/*
 * Handles the result of a block request. On success it shows a short snackbar and moves the
 * fragment on to the next screening. On failure it opens a dialog that names the email and offers
 * a 'Manage blacklist' button.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.view.View
import app.attendance2.DismissListener
import app.attendance.background.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R

class BlockResultSnackbar (private val fragment: ScreeningDetailFragment, private val email:String, private val view: View): (Boolean) -> Unit {
    override fun invoke(res: Boolean) {
        // requireView and requireContext throw when the fragment is detached, so the whole result
        // is dropped then and the view's enabled state is left unchanged.
        if (fragment.isAdded) {
            if (res) {
                Snackbar.make(fragment.requireView(), fragment.getString(R.string.block_success), Snackbar.LENGTH_SHORT)
                    .show()
                ScreeningDetailFragment.showNextScreening(fragment)
            } else {
                val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                builder.setTitle(fragment.getString(R.string.block_failed))
                builder.setMessage(fragment.getString(R.string.fail_to_add_blacklist, email))
                builder.setPositiveButton("Manage blacklist", DialogClickListener(fragment))
                builder.setNegativeButton("OK", DismissListener.DISMISS_3)
                builder.create().show()
            }
            // Stays disabled after a successful block and is re-enabled after a failure, so the
            // user can retry: res=false gives isEnabled=true.
            view.isEnabled = !res
        }
    }

}
