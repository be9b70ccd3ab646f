/*
 * When the screening-settings request fails, the stored preferences decide what the callback gets:
 * true only if DHS is marked available and "show_dhs" was saved as true, which defaults to false.
 */
package com.telmerix.activityscheduler.newpv.model

class DHSScreeningSettingsErrorHandler(
    private val callback: (Boolean) -> Unit, private val repository: Repository
) : (String) -> Unit {
    override fun invoke(errorMessage: String) {
        val showDhs =
            repository.prefSetup.isDhsAvailable && repository.prefSetup.store.getBoolean(
                "show_dhs", false
            )
        callback(showDhs)
    }
}
