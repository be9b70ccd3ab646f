/*
 * Final step of the fetch chain: it resets errorMessage and sets loadState to Normal, switching to
 * Error on failure.
 */
package com.telmerix.activityscheduler.newpv.common

import app.net.json.ApiResponse

class ScoreListResultHandler(private val fragment: ScoreContainerFragment) : (ApiResponse) -> Unit {
    override fun invoke(res: ApiResponse) {
        fragment.viewModel.apply {
            errorMessage.value = ""
            loadState.value = DataLoadState.Normal
            if(res.success.not()) {
                // Keeps only the text after the last colon, so "Error: timeout" becomes "
                // timeout".
                errorMessage.value = res.message.split(":").last()
                loadState.value = DataLoadState.Error
            }
        }
    }
}
