package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetMessageListResult(
    private val continuation: Continuation<ApiResponse>
) : Function1<ApiResponse, Unit> {
    override fun invoke(response: ApiResponse) {
        continuation.resume(response)
    }
}
