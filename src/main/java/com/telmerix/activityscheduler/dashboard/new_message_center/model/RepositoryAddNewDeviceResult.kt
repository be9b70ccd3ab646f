/*
 * Ends the suspended call by resuming the held continuation with the mapped ApiResponse.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RepositoryAddNewDeviceResult(
		private val continuation: Continuation<ApiResponse>,
) : (ApiResponse) -> Unit {
		override fun invoke(response: ApiResponse) {
				continuation.resume(response)
		}
}
