/*
 * Converts the error text into an ApiResponse with Repository.parseResponse and passes it to the
 * callback.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse

class ScoreSettingErrorHandler(
    private val callback: (ApiResponse) -> Unit, private val repository: Repository
) : (String) -> Unit {
    override fun invoke(message: String) = callback(Repository.parseResponse(repository, message))
}
