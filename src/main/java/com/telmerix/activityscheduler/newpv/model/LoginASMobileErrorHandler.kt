/*
 * Converts a login error string into an ApiResponse through the repository's parser and hands it
 * to the callback.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse

internal class LoginASMobileErrorHandler(
    private val callback: (ApiResponse) -> Unit,
    private val repository: Repository,
) : (String) -> Unit {
    override fun invoke(errorMessage: String) {
        callback(repository.parseResponse(errorMessage))
    }
}
