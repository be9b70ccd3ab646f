/*
 * Shows the outcome of an email change on the fragment's view, but only while the fragment is
 * attached.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import com.google.android.material.snackbar.Snackbar

class EmailChangeSnackbar(private val fragment: ScreeningDetailFragment): (Boolean) -> Unit {
    override fun invoke(res: Boolean) {
        if(fragment.isAdded){
            // On failure it shows the text after the first colon in the title, so 'Error:Bad
            // email' shows 'Bad email'. With no colon or no title it shows 'Change failed'.
            Snackbar.make(fragment.requireView(),if(res) "Change success" else fragment.viewModel.titleLive.value?.split(":")?.getOrNull(1) ?: "Change failed", Snackbar.LENGTH_LONG).show()
        }

    }
}
