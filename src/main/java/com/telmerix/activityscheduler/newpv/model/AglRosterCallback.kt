/*
 * Stores a successful response's data as the repository's schedules, then always forwards the same
 * response to the wrapped callback.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse

class AglRosterCallback(
        private val repository: Repository,
        private val callback: (ApiResponse) -> Unit) : (ApiResponse) -> Unit {

    override fun invoke(it: ApiResponse) {
        if (it.success) repository.schedules.setValue(it.data as List<Schedule>)
        callback(it)
    }
}
