/*
 * Callback that stops and hides the shimmer and sets isSaving, ignoring the result.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist

import android.view.View

class ShimmerHider(private val fragment: ManageBlacklistFragment) : Function1<Boolean, Unit> {
    override fun invoke(isSuccessful: Boolean) {
        fragment.shimmer.stopShimmer()
        fragment.shimmer.visibility = View.GONE

        // setValue must run on the main thread.
        fragment.viewModel.isSaving.setValue(true)
    }
}
