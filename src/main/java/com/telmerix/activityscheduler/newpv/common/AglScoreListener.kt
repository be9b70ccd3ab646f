/*
 * Callback that ignores its response and asks the fragment's repository for agl details, handing
 * the result to AglScoreResponseHandler.
 */
package com.telmerix.activityscheduler.newpv.common

import app.net.json.ApiResponse

class AglScoreListener(private val fragment: ScoreContainerFragment, private val agl: String) : (ApiResponse) -> Unit {
    override fun invoke(it: ApiResponse) {
        fragment.apply {
            viewModel.repository.fetchAglDetails(agl, AglScoreResponseHandler(fragment, agl))
        }
    }
}
