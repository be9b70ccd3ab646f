/*
 * Adapts an API response into the three-argument callback by passing its success flag, code and
 * message.
 */
package com.telmerix.activityscheduler.newpv.main

import app.net.json.ApiResponse

internal class LoadASDesignCallback(val callback : (Boolean, Int, String) -> Unit) : (ApiResponse) -> Unit {
    override fun invoke(rsp: ApiResponse) {
        callback(rsp.success, rsp.code, rsp.message)
    }
}
