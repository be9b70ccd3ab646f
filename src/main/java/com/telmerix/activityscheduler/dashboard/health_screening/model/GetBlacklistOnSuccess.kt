/*
 * Success handler for the blacklist request. It writes the code and message to the repository and
 * publishes the entries only when success is true. It then sets hasError and passes success to the
 * callback.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

import app.model.BlacklistEntry

class GetBlacklistOnSuccess(
    private val repository: DHSRepository,
    private val callback: (Boolean) -> Unit
) : Function1<ApiResponse, Unit> {
    override fun invoke(response: ApiResponse) {
        repository.errorCode.setValue(response.code)
        repository.errorMessage.setValue(response.message)

        if (response.success) {
            // data is the List<BlacklistEntry> produced by the parser; on failure blacklistEntries
            // keeps its previous value.
            val entries = (response.data) as List<BlacklistEntry>

            repository.blacklistEntries.setValue(entries)
        }

        repository.hasError.setValue(!response.success)

        // The callback runs after every repository write, so it observes the final state.
        callback.invoke(response.success)
    }
}
