/*
 * Handles the comma-joined agl string for the chosen category. It first re-enables the action
 * button. A non-empty string opens the result screen with the string as selectedAglByCategory and
 * an empty selectedAgl. An empty string instead shows a dialog saying no schedules exist.
 */
package com.telmerix.activityscheduler.newpv.calendar

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.telmerix.activityscheduler.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.form.DismissDialogClickListener

class SelectedAglHandler(val fragment: SelectCategoryFragment)
    : (String) -> Unit {

    override fun invoke(agl: String) {
        fragment.binding.actionButton.isEnabled = true

        if (agl.isNotEmpty()) {
            val args = bundleOf("selectedAgl" to "",
                    "selectedAglByCategory" to agl)

            fragment.findNavController()
                .navigate(R.id.viewResult, args, null, null)
        } else if (fragment.isAdded) {
            val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                .setMessage("No schedules available for this category")
                .setPositiveButton("OK", DismissDialogClickListener.ACKNOWLEDGE)

            val dialog = builder.create()
            // Checked again before show(), so a fragment detached after the builder step gets no
            // dialog.
            if (fragment.isAdded) {
                dialog.show()
            }
        }
    }
}
