/*
 * Error callback that converts the failure message via Repository.parseResponse and hands the
 * resulting ApiResponse to the wrapped plain callback.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import kotlin.jvm.internal.Lambda

class ScoreStandingOnError constructor(private val callback: (ApiResponse) -> Unit, private val repository: Repository): Lambda<Unit>(1), (String) -> Unit {
  override fun invoke(msg: String) {
    callback.invoke(Repository.parseResponse(repository, msg))
  }
}
