/*
 * Turns a failed coach schedule request into an ApiResponse through Repository.parseResponse and
 * hands that to the callback.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse

class ScheduleListCoachErrorHandler(
    private val callback: (ApiResponse) -> Unit, private val repository: Repository
) : (String) -> Unit {
    override fun invoke(errorMessage: String) {
        // Only the exact text "404: " is swapped for a readable message; every other text passes
        // through unchanged.
        val message = when (errorMessage) {
            "404: " -> "No related team for this account"
            else -> errorMessage
        }
        val response = Repository.parseResponse(repository, message)
        callback(response)
    }
}
