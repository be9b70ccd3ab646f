/*
 * Publishes a delete-blacklist ApiResponse into the repository's error holders. On success it also
 * removes the deleted entry from repository.blacklistEntries. It then calls the callback with the
 * success flag.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.model.BlacklistEntry
import kotlin.jvm.internal.Lambda
import app.net.json.ApiResponse

internal class DeleteBlacklistOnSuccess(
    val repository: DHSRepository,
    val callback: (Boolean) -> Unit
) : Lambda<Unit>(1), Function1<ApiResponse, Unit> {
    override fun invoke(result: ApiResponse) {
        repository.errorCode.setValue(result.code)
        repository.errorMessage.setValue(result.message)
        // hasError is the inverse of success.
        repository.hasError.setValue(!result.success)

        if (result.success) {
            // A successful result must carry a BlacklistEntry in data, or this cast throws before
            // the callback runs.
            val blacklistEntry = result.data as BlacklistEntry
            val blacklistEntries = repository.blacklistEntries
            // Every entry whose blacklistId matches is dropped. If the holder's value is null,
            // filter is skipped and null is set again.
            blacklistEntries.setValue(blacklistEntries.getValue()?.filter {
                it.blacklistId != blacklistEntry.blacklistId
            })
        }
        callback(result.success)
    }
}
