/*
 * Callback that posts a VisibilityRunnable for the fragment to the activity's UI thread, passing 0
 * on success and 1 otherwise. requireActivity throws if the fragment is detached.
 */
package com.telmerix.activityscheduler.newpv.rosters

import app.client.UserResult
import app.rosters.ui.VisibilityRunnable

class UserResultHandler(
    private val fragment: RostersFragment
) : (UserResult) -> Unit {
    override fun invoke(result: UserResult) {
        if (result.success) {
            fragment.requireActivity().runOnUiThread(VisibilityRunnable(fragment, 0))
        } else {
            fragment.requireActivity().runOnUiThread(VisibilityRunnable(fragment, 1))
        }
    }
}
