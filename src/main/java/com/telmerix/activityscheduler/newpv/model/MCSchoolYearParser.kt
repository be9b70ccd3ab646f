/*
 * Converts a school-year response into an ApiResponse whose success data is a list of
 * MCSchoolYear. A lone object is wrapped as a one-element list, so a success handler can treat the
 * data as a list either way. Any other JSON shape gives a 500 failure.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import app.dao.MCSchoolYear
import app.net.json.ApiResponse

/**
 * Parses the raw JSON response from the getMCSchoolYear API endpoint
 * and maps it to a standardized ApiResponse.
 */
class MCSchoolYearParser : (JsonElement) -> ApiResponse {
    override fun invoke(json: JsonElement): ApiResponse = when {
        json.isJsonObject -> {
            val schoolYear = Gson().fromJson(json.asJsonObject, MCSchoolYear::class.java)
            ApiResponse(true, 0, "", listOf(schoolYear))
        }

        json.isJsonArray -> {
            // The TypeToken keeps List<MCSchoolYear> at runtime so Gson builds typed elements.
            val type = object : TypeToken<List<MCSchoolYear>>() {}.type
            val schoolYears: List<MCSchoolYear> = Gson().fromJson(json.asJsonArray, type)
            ApiResponse(true, 0, "", schoolYears)
        }

        else -> {
            ApiResponse(false, 500, "Server error")
        }
    }
}
