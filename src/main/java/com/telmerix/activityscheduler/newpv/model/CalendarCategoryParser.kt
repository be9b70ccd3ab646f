/*
 * Decodes a JSON reply into a successful ApiResponse holding a list: arrays use
 * CalendarCategoryListToken's type, and a single object becomes a one-item list of Category.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.dao.Category
import app.dao.CalendarCategoryListToken

object CalendarCategoryParser : (JsonElement) -> ApiResponse {
    override fun invoke(json: JsonElement): ApiResponse {
        // Neither array nor object gives a failed response with code 500; its message is "Server
        // Error", capitalized differently from the other parsers.
        return when (json) {
            is JsonArray -> ApiResponse(true, 0, "",
                    Gson().fromJson(json.asJsonArray, CalendarCategoryListToken().type))

            is JsonObject -> ApiResponse(true, 0, "",
                    listOf(Gson().fromJson(json.asJsonObject, Category::class.java)))

            else -> ApiResponse(false, 500, "Server Error")
        }
    }
}
