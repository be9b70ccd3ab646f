package com.telmerix.activityscheduler.newpv.myteams

import app.net.json.ApiResponse

/**
 * One shared instance that accepts any response and does nothing.
 */
object GetStandingCallback : (ApiResponse) -> Unit {
    override operator fun invoke(response: ApiResponse) {
        // The standing response is ignored.
    }

}
