package com.telmerix.activityscheduler.newpv.model

import com.google.gson.Gson
import com.google.gson.JsonElement
import app.dao.ScoreSetting
import app.net.json.ApiResponse

/**
 * Parses the raw JSON response from the getScoreSetting API endpoint
 * and maps it to a standardized ApiResponse.
 */
class ScoreSettingParser : (JsonElement) -> ApiResponse {
    override fun invoke(json: JsonElement): ApiResponse = when {
        // Unlike the list parsers, data here is a single ScoreSetting; an array is treated as a
        // server error.
        json.isJsonObject -> {
            ApiResponse(
                true, 0, "",
                Gson().fromJson(json.asJsonObject, ScoreSetting::class.java)
            )
        }

        else -> ApiResponse(false, 500, "Server Error")
    }
}
