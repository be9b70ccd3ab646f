/*
 * Completion callback for a screening save. It re-enables the button and clears the fragment's
 * three change flags, then shows the result if the fragment is still attached.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R

class SaveResultSnackbar(private val button: View,private val fragment: ScreeningDetailFragment): (Boolean) -> Unit{
    override fun invoke(success: Boolean) {
        // These resets run even when the fragment is detached, and after failures too, so a failed
        // save no longer counts as a pending change for the Next action.
        button.isEnabled = true
        fragment.formChanged = false
        fragment.emailChanged = false
        fragment.blockChanged = false
        if(fragment.isAdded) {
            // On failure it shows the text after the first colon in the title. Without a title or
            // a colon it falls back to the negative prompt string.
            Snackbar.make(fragment.requireView(),
                if (success) "Save success" else fragment.viewModel.titleLive.value?.split(":")?.getOrNull(1)
                    ?: fragment.getString(R.string.screening_submit_negative_prompt),
                Snackbar.LENGTH_SHORT).show()
        }
    }

}
