/*
 * Turns the grades reply JSON into an ApiResponse. The reply takes one of three shapes: a
 * msg_error object, a code-200 reply with data, or a non-200 reply with an error object. On 200 it
 * stores the new access_token through prefDHS before reading data, and returns one object or an
 * array as a list of options.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.model.MobOption as BasicData
import app.model.MobOptionListToken
import app.net.json.ApiResponse

class GetGradesResponseMapper(private val repository: DHSRepository) :
    Function1<JsonElement, ApiResponse> {

    override fun invoke(it: JsonElement): ApiResponse {
        val jsonObject = it.asJsonObject
        // A msg_error key is checked before code, and its code and rules become the failure's code
        // and message.
        if (!jsonObject.has("msg_error")) {
            return if (jsonObject.get("code").asInt == 200) {
                val prefs = repository.prefDHS
                // The token is saved before data is parsed, so it is kept even when data is
                // neither an object nor an array.
                prefs.setApiJwt(jsonObject.get("access_token").asString)
                val element = jsonObject.get("data")
                when (element) {
                    is JsonObject -> {
                        val mapData = Gson().fromJson(element.asJsonObject, BasicData::class.java)
                        val data: List<BasicData> = listOf(mapData)
                        ApiResponse(true, 0, "", data)
                    }
                    is JsonArray -> {
                        val data = Gson().fromJson(element.asJsonArray, MobOptionListToken().type) as List<BasicData>
                        ApiResponse(true, 0, "", data)
                    }
                    else -> ApiResponse(false, 500, element.asString)
                }
            } else {
                val error = jsonObject.getAsJsonObject("error")
                ApiResponse(
                    false,
                    error.get("mob_code").asInt,
                    error.get("mob_message").asString
                )
            }
        } else {
            val error = jsonObject.getAsJsonObject("msg_error")
            return ApiResponse(
                false,
                error.get("code").asInt,
                error.get("rules").asString
            )
        }
    }
}
