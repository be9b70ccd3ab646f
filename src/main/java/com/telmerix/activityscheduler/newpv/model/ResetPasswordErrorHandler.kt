/*
 * Turns a reset-password error string into an ApiResponse using the repository's parser and passes
 * it to the callback.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse

internal class ResetPasswordErrorHandler(private val callback: (ApiResponse) -> Unit, private val repository: Repository) :
    (String) -> Unit {
    override fun invoke(errorMessage: String) {
        val result: ApiResponse = repository.parseResponse(errorMessage)
        callback(result)
    }
}
