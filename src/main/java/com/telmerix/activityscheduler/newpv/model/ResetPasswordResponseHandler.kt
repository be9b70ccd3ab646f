/*
 * Forwards the parsed reset-password result to the callback unchanged, adding no handling of its
 * own.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse

internal class ResetPasswordResponseHandler(private val callback: (ApiResponse) -> Unit) : (ApiResponse) -> Unit {
    override fun invoke(result: ApiResponse) {
        callback(result)
    }
}
