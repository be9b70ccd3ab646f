/*
 * Success half of a callback pair: passes the ApiResponse unchanged to the suspended caller, so
 * both outcomes arrive as one value.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

class RosterOnSuccess constructor(private val continuation: Continuation<ApiResponse>): Lambda<Unit>(1), (ApiResponse) -> Unit {
  override fun invoke(response: ApiResponse) {
    // Resuming a second time on the same continuation throws an IllegalStateException.
    continuation.resume(response)
  }
}
