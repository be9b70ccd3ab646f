package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse

/**
 * Turns an error message into a response through the repository's parseResponse and hands it to
 * the wrapped callback.
 */
class CalendarCategoryErrorHandler(
        private val callback: (ApiResponse) -> Unit,
        private val repository: Repository) : (String) -> Unit {

    override fun invoke(message: String) {
        callback(repository.parseResponse(message))
    }
}
