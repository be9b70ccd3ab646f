/*
 * Click handler that disables the pressed view and asks, in a dialog, whether to block the entry's
 * email. The view is passed to both the Yes and No listeners, and this class never re-enables it
 * itself.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.view.View
import app.attendance2.DialogClickListener as BlockConfirmListener
import app.attendance.background.DialogClickListener
import app.model.ScreeningEntry
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telmerix.activityscheduler.R

class BlockDialogOpener constructor(private val fragment: ScreeningDetailFragment, private val entry: ScreeningEntry): (View) -> Unit{
    override fun invoke(v: View) {
        // Disabled first so that repeated taps cannot open a second dialog while this one is
        // showing.
        v.isEnabled = false
        try {
            fragment.apply {
                MaterialAlertDialogBuilder(requireContext()).apply {
                    setTitle("Block")
                    setMessage(getString(R.string.block_email,entry.email))
                    setPositiveButton("Yes", BlockConfirmListener(entry,fragment,v))
                    setNegativeButton("No", DialogClickListener(v))
                    // Not cancelable, so the dialog closes only through Yes or No, the two
                    // listeners that hold the view.
                    setCancelable(false)
                    create().show()
                }
            }
        }catch (ex: Exception){
            ex.message
        }
    }
}
