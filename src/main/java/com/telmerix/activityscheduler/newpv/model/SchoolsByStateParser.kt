/*
 * Turns a schools-by-state response into an ApiResponse whose success data is a list of School. A
 * lone object is wrapped in a list, and a body that is neither an object nor an array gives a 500
 * failure.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import app.net.json.ApiResponse

/**
 * Parses the raw JSON response from the getSchoolsByState API endpoint
 * and maps it to a standardized ApiResponse.
 */
class SchoolsByStateParser : (JsonElement) -> ApiResponse {
    override fun invoke(json: JsonElement): ApiResponse {
        return when {
            json.isJsonObject -> {
                val school = Gson().fromJson(json, School::class.java)
                ApiResponse(true, 0, "", listOf(school))
            }

            json.isJsonArray -> {
                val type = object : TypeToken<List<School>>() {}.type
                val schools = Gson().fromJson<List<School>>(json, type)
                // An empty array becomes a 404 "No data" failure, while a single object always
                // succeeds as a one-element list.
                if (schools.isNotEmpty()) ApiResponse(true, 0, "", schools)
                else ApiResponse(false, 404, "No data")
            }

            else -> ApiResponse(false, 500, "Server error")
        }
    }
}
