package com.telmerix.activityscheduler.dashboard.health_screening.model

import kotlin.jvm.internal.Lambda
import app.net.json.ApiResponse

internal class DHSRepositoryDeleteBlacklist2(
    val repository: DHSRepository,
    val callback: (Boolean) -> Unit
) : Lambda<Unit>(1), Function1<ApiResponse, Unit> {
    override fun invoke(result: ApiResponse) {
        repository.errorCode.m(result.code)
        repository.errorMessage.m(result.message)
        repository.hasError.m(!result.success)

        // On success, every entry sharing the deleted blacklistId is filtered out; a null list
        // stays null.
        if (result.success) {
            val blacklistEntry = result.data as BlacklistEntry
            val blacklistEntries = repository.blacklistEntries
            blacklistEntries.m(blacklistEntries.d()?.filter {
                it.blacklistId != blacklistEntry.blacklistId
            })
        }
        callback(result.success)
    }
}
