/*
 * On success, stores the single ScoreSetting that ScoreSettingParser put in data into
 * publicCalendar, then forwards the response. Failures reach the callback too, with nothing
 * stored.
 */
package com.telmerix.activityscheduler.newpv.model

import app.dao.ScoreSetting
import app.net.json.ApiResponse

class ScoreSettingSuccessHandler(
    private val repository: Repository, private val callback: (ApiResponse) -> Unit
) : (ApiResponse) -> Unit {
    override fun invoke(apiResponse: ApiResponse) {
        if (apiResponse.success) {
            repository.publicCalendar.setValue(apiResponse.data as ScoreSetting)
        }
        callback(apiResponse)
    }
}
