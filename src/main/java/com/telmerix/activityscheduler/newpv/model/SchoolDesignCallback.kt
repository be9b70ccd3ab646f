package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse

/**
 * Passes each response unchanged to the wrapped callback, with no repository update.
 */
class SchoolDesignCallback(
        private val callback: (ApiResponse) -> Unit) : (ApiResponse) -> Unit {

    override fun invoke(it: ApiResponse) {
        callback(it)
    }
}
