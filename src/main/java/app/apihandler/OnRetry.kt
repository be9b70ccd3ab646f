package app.apihandler

/** Runs a failed request again (the retry button of a load that failed). */
fun interface OnRetry {
    fun retry()
}
