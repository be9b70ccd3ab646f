/*
 * Add-result callback showing a short success or failure toast.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist

import android.widget.Toast

class AddResultToast(private val fragment: ManageBlacklistFragment) : Function1<Boolean, Unit> {
    override fun invoke(isSuccessful: Boolean) {
        // Skips the toast when the fragment is detached, since requireContext would throw then.
        if(fragment.isAdded) {
            Toast.makeText(
                fragment.requireContext(),
                if (isSuccessful) "Add success" else "Failed to add",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
