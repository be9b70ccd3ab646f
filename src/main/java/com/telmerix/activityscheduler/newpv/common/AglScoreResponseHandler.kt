/*
 * Second step of the fetch chain: it ignores its response and requests public scores for the same
 * agl, with ScoreListResultHandler receiving the result.
 */
package com.telmerix.activityscheduler.newpv.common

import app.net.json.ApiResponse

class AglScoreResponseHandler(private val fragment: ScoreContainerFragment, private val agl: String) : (ApiResponse) -> Unit {
    override fun invoke(it: ApiResponse) {
        fragment.apply {
            viewModel.repository.getPublicScores(agl, ScoreListResultHandler(fragment))
        }
    }
}
