/*
 * Handles an ApiResponse for the fragment: it always stops the shimmer and clears loading; on
 * failure it also ends the swipe refresh, sets the error flag and shows the message text before
 * its first colon.
 */
package com.telmerix.activityscheduler.newpv.calendar

import app.net.json.ApiResponse

internal class WeekEventsResultHandler(private val fragment: CalendarFragment): (ApiResponse) -> Unit {
    override fun invoke(res: ApiResponse) {
        with(fragment) {
            binding.shimmerLayout.stopShimmer()
            calendarViewModel.isLoading.value = false
            if (!res.success) {
                binding.swipeRefresh.isRefreshing = false
                calendarViewModel.isError.value = true
                binding.emptyLayout.show(
                    res.message.split(":").firstOrNull())
            }
        }
    }
}
