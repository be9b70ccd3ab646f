/*
 * Copies a resolved (agls, type) pair into the shared view model's filterAgls and filterType,
 * without saving or navigating.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

internal class FilterSelectionListener(private val fragment: FilterFragment) : (String, String) -> Unit {
    override fun invoke(agls: String, type: String) {
        fragment.actViewModel.filterType.value = type
        fragment.actViewModel.filterAgls.value = agls
    }
}
