/*
 * Hides the retry control of the "retry" preference, shows a waiting message in it and asks the
 * view model to reload accounts. With no such preference, only the reload runs.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.view.View
import androidx.preference.Preference

internal class RetryPreferenceClickHandler(private val fragment: ScreeningFormFragment)
    : Function1<View, Unit> {
    override fun invoke(view: View) {
        val preference = fragment.preferenceManager.preferenceScreen.findPreference<Preference>("retry") as RetryPreference?
        if (preference != null) {
            preference.showRetry = false
            preference.notifyChanged()
        }

        preference?.message = "Please wait"
        fragment.actViewModel.loadDHSAccounts()
    }
}
