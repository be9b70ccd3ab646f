/*
 * Signs the user out of Firebase UI auth once done is true, unless the captured state is
 * INVALID_AUTHENTICATION. Sign-out success goes to the shared SignOutSuccessListener.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import app.dispatch.SignOutSuccessListener
import com.firebase.ui.auth.AuthUI

internal class AuthStateChangeHandler (
        private val state: FormActivityViewModel.AuthenticationState?,
        private val fragment: ScreeningFormFragment)
    : Function1<Boolean, Unit> {
    override fun invoke(done: Boolean) {
        if (done && state != FormActivityViewModel.AuthenticationState.INVALID_AUTHENTICATION) {
            AuthUI.getInstance().signOut(fragment.requireContext()).addOnSuccessListener(SignOutSuccessListener.INSTANCE)
        }
    }
}
