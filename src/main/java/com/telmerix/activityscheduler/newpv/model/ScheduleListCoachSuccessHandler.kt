/*
 * Forwards the parsed coach schedule response to the callback unchanged.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse

class ScheduleListCoachSuccessHandler(
    private val callback: (ApiResponse) -> Unit
) : (ApiResponse) -> Unit {
    override fun invoke(apiResponse: ApiResponse) = callback(apiResponse)
}
