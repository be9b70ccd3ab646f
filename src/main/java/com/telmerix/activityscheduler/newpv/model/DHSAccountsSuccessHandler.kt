package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse

/**
 * No-op success handler for DHS account synchronization.
 */
object DHSAccountsSuccessHandler : (ApiResponse) -> Unit {
    /**
     * Ignores the response entirely, whether it reports success or failure.
     */
    override fun invoke(apiResponse: ApiResponse) {}
}
