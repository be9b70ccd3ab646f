/*
 * Turns a screening entry reply into an ApiResponse whose data is a single ScreeningEntry or null.
 * Only a code-200 reply succeeds: it saves the access_token via prefDHS, then takes data as one
 * object or as the first element of an array. Each failure uses the message "error", with the
 * reply's code for non-200 replies and 500 otherwise.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.model.ScreeningEntry
import app.model.ScreeningEntryListToken
import app.net.json.ApiResponse

class SingleScreeningFlagMapper(private val repository: DHSRepository) : Function1<JsonElement, ApiResponse> {

    override fun invoke(it: JsonElement): ApiResponse {
        val jsonObject = it.asJsonObject
        return if (!jsonObject.has("msg_error")) {
            when (val code = jsonObject.get("code").asInt) {
                200 -> {
                    val prefs = repository.prefDHS
                    prefs.setApiJwt(jsonObject.get("access_token").asString)
                    val element = jsonObject.get("data")
                    when (element) {
                        is JsonObject -> {
                            val mapData = Gson().fromJson(element.asJsonObject, ScreeningEntry::class.java)
                            ApiResponse(true, 0, "", mapData)
                        }
                        is JsonArray -> {
                            val data = Gson().fromJson(
                                element.asJsonArray,
                                ScreeningEntryListToken().type
                            ) as List<ScreeningEntry>
                            // An empty array still succeeds but carries null data, so callers see
                            // success with no entry.
                            ApiResponse(true, 0, "", data.firstOrNull())
                        }
                        else -> ApiResponse(false, 500, "error")
                    }
                }
                else -> ApiResponse(false, code, "error")
            }
        } else ApiResponse(false, 500, "error")
    }
}
