/*
 * Error half of a callback pair: converts the failure message with Repository.parseResponse and
 * resumes the suspended caller with that ApiResponse.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

class CoopRosterOnError constructor(private val continuation: Continuation<ApiResponse>, private val repository: Repository): Lambda<Unit>(1), (String) -> Unit {
  override fun invoke(msg: String) {
    // A Continuation may be resumed only once, so this must not run after the success callback
    // has.
    continuation.resume(Repository.parseResponse(repository, msg))
  }
}
