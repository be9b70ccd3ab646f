/*
 * Decodes a JSON reply into an ApiResponse holding a list, decoding arrays with
 * PublicAglListToken's type and a single object as a one-item list of Schedule.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.dao.PublicAglListToken

object PublicAglParser : (JsonElement) -> ApiResponse {

    override fun invoke(json: JsonElement): ApiResponse {

        return when (json) {
            is JsonArray -> Gson().fromJson<List<*>>(json.asJsonArray, PublicAglListToken().type).run {
                // An empty array is a failure, not an empty success: "[]" yields code 404 with "No
                // team available", while one or more items return the decoded list.
                if (isEmpty()) ApiResponse(false, 404, "No team available")
                else ApiResponse(true, 0, "", this)
            }

            is JsonObject -> ApiResponse(true, 0, "",
                    listOf(Gson().fromJson(json.asJsonObject, Schedule::class.java)))

            else -> ApiResponse(false, 500, "Server error")
        }
    }
}
