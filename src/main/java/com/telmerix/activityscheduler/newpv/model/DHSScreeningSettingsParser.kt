/*
 * Converts a screening-settings response into an ApiResponse whose success data is always a list
 * of ScreeningSetting, whether the server sent one object or an array. A success handler can
 * therefore cast the data to a list in both cases. Both branches decode through a Gson instance
 * with BooleanIntTypeAdapter registered for Boolean.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.telmerix.activityscheduler.dashboard.health_screening.utils.BooleanIntTypeAdapter
import app.model.ScreeningSetting
import app.net.json.ApiResponse

/**
 * Parses the raw JSON response with the DHS screening settings
 * and maps it to a standardized ApiResponse.
 */
class DHSScreeningSettingsParser : (JsonElement) -> ApiResponse {
    override fun invoke(json: JsonElement): ApiResponse {
        // A JSON primitive or null matches neither branch and gives a 500 failure with no data.
        return when {
            json.isJsonObject -> {
                val settings: ScreeningSetting = GsonBuilder()
                    .registerTypeAdapter(
                        Boolean::class.java,
                        BooleanIntTypeAdapter()
                    )
                    .create()
                    .fromJson(json.asJsonObject, ScreeningSetting::class.java)
                // A lone object is wrapped in a one-element list so callers get the same shape as
                // for an array.
                ApiResponse(true, 0, "", listOf(settings))
            }

            json.isJsonArray -> {
                val type = object : TypeToken<List<ScreeningSetting>>() {}.type
                val settings = GsonBuilder()
                    .registerTypeAdapter(
                        Boolean::class.java,
                        BooleanIntTypeAdapter()
                    )
                    .create()
                    .fromJson<List<ScreeningSetting>>(json.asJsonArray, type)
                // An empty array still counts as success, with an empty list as data.
                ApiResponse(true, 0, "", settings)
            }

            else ->
                ApiResponse(false, 500, "Server Error")
        }
    }
}
