package app.apihandler

import com.telmerix.activityscheduler.common.handler.APIStatus

/**
 * Only status is required; message defaults to an empty string and onRetry to null.
 */
data class APIHandler(
    val status: APIStatus,
    val message: String = "",
    val onRetry: OnRetry? = null
)
