package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetMessageListError(
    private val continuation: Continuation<ApiResponse>,
    private val repository: Repository
) : Function1<String, Unit> {
    override fun invoke(error: String) {
        continuation.resume(repository.errorResponse(error))
    }
}
