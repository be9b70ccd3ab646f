/*
 * Callable action that resets the shared activity view model's pinCode flag to false.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

class PinResetAction(private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        fragment.actViewModel.pinCode.setValue(false)
    }
}
