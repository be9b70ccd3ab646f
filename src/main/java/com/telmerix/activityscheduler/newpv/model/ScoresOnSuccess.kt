/*
 * Success callback that forwards the ApiResponse unchanged to the wrapped callback, so both
 * outcomes reach one handler.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import kotlin.jvm.internal.Lambda

class ScoresOnSuccess constructor(private val callback: (ApiResponse) -> Unit): Lambda<Unit>(1), (ApiResponse) -> Unit {
  override fun invoke(response: ApiResponse){
    callback.invoke(response)
  }
}
