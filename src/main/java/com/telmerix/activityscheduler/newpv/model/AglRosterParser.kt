/*
 * Decodes a JSON reply into a successful ApiResponse whose data is a list: arrays use
 * ScheduleListToken's type, and a single object becomes a one-item list of Schedule.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.dao.ScheduleListToken

object AglRosterParser : (JsonElement) -> ApiResponse {
    override fun invoke(json: JsonElement): ApiResponse {
        // Any element that is neither array nor object, such as JSON null or a primitive, gives a
        // failed response with code 500.
        return when (json) {
            is JsonArray -> ApiResponse(true, 0, "",
                    Gson().fromJson(json.asJsonArray, ScheduleListToken().type))

            is JsonObject -> ApiResponse(true, 0, "",
                    listOf(Gson().fromJson(json.asJsonObject, Schedule::class.java)))

            else -> ApiResponse(false, 500, "Server error")
        }
    }
}
