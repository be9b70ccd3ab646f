/*
 * Maps a JSON response to a status-only ApiResponse: code 200 with an object data field succeeds,
 * code 200 without one gives a 500 failure, and other codes report the server's code and message.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

class UpdateSettingsResponseMapper(
    private val repository: Repository
) : Function1<JsonElement, ApiResponse> {
    override fun invoke(json: JsonElement): ApiResponse {
        val obj = json.asJsonObject
        return if (obj["code"]?.asInt == 200) {
            // A non-null access_token is stored with prefs.setApiJwt before the data check, so it
            // is saved even when that check then fails.
            obj["access_token"]?.takeUnless { it is JsonNull }?.asString?.let { repository.prefs.setApiJwt(it) }
            if (obj["data"] is JsonObject) ApiResponse(true, 0, "") else ApiResponse(false, 500, "Server error")
        } else {
            ApiResponse(false, obj["code"]?.asInt ?: 500, obj["message"]?.takeUnless { it is JsonNull }?.asString ?: "Server error")
        }
    }
}
