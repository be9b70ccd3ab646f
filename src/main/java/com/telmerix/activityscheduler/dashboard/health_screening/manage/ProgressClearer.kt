/*
 * Callback that hides the activity's shared progress indicator. Its Boolean argument is not read.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

class ProgressClearer constructor(private val fragment: ScreeningDetailFragment): (Boolean) -> Unit{
    override fun invoke(inProgress: Boolean) {
        fragment.actViewModel.progressVisible.value = false
    }
}
