/*
 * Success half of a callback pair: passes the ApiResponse unchanged to the suspended caller, so
 * success and failure both arrive as one value type.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

class CalendarBySyOnSuccess constructor(private val continuation: Continuation<ApiResponse>): Lambda<Unit>(1), (ApiResponse) -> Unit {
  override fun invoke(response: ApiResponse) {
    continuation.resume(response)
  }
}
