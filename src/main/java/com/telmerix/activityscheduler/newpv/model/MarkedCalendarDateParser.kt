/*
 * Decodes a JSON reply into a successful ApiResponse holding a list: arrays use
 * PresetItemListToken's type, and a single object becomes a one-item list of DateMark.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.dao.DateMark
import app.dao.PresetItemListToken

object MarkedCalendarDateParser : (JsonElement) -> ApiResponse {

    override fun invoke(json: JsonElement): ApiResponse {
        // Any other JSON element, such as null or a primitive, yields a failed response with code
        // 500.
        return when (json) {
            is JsonArray -> ApiResponse(true, 0, "",
                    Gson().fromJson(json.asJsonArray, PresetItemListToken().type))

            is JsonObject -> ApiResponse(true, 0, "",
                    listOf(Gson().fromJson(json.asJsonObject, DateMark::class.java)))

            else -> ApiResponse(false, 500, "Server error")
        }
    }
}
