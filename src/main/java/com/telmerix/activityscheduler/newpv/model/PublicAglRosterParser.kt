/*
 * Decodes a JSON reply into an ApiResponse holding a list, decoding arrays with
 * ScheduleTypeListToken's type and a single object as a one-item list of Schedule.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.dao.ScheduleTypeListToken

object PublicAglRosterParser : (JsonElement) -> ApiResponse {
    override fun invoke(json: JsonElement): ApiResponse {

        return when (json) {
            is JsonArray -> Gson().fromJson<List<*>>(json.asJsonArray, ScheduleTypeListToken().type).run {
                // An empty array becomes a failed response with code 404 and "No team available";
                // a non-empty array succeeds with the list.
                if (isEmpty()) ApiResponse(false, 404, "No team available")
                else ApiResponse(true, 0, "", this)
            }
            is JsonObject -> ApiResponse(true, 0, "",
                    listOf(Gson().fromJson(json.asJsonObject, Schedule::class.java)))

            else -> ApiResponse(false, 500, "Server error")
        }
    }
}
