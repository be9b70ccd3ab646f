/*
 * Delete-result callback that shows a toast only on failure, and only while the fragment is still
 * attached.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist

import android.widget.Toast

class DeleteFailureToast(private val fragment: ManageBlacklistFragment) : Function1<Boolean, Unit> {
    override fun invoke(isSuccessful: Boolean) {
        if (fragment.isAdded) {
            if (!isSuccessful) {
                Toast.makeText(fragment.requireContext(), "Delete failed", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
