/*
 * Maps the JSON reply of a content deletion to an ApiResponse, saving any refreshed access token
 * on success. A code of 200 with an object under "data" yields a one-item Content list, and
 * anything else becomes a failed response.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import app.messaging.Content

internal class DeleteContentResponseMapper(
    private val repository: Repository,
) : Function1<JsonElement, ApiResponse> {

    override fun invoke(json: JsonElement): ApiResponse {
        val jsonObject = json.asJsonObject
        return if (jsonObject.get("code")?.asInt == 200) {
            // The token is optional here: if it is absent or JSON null, the stored JWT stays
            // unchanged.
            jsonObject.get("access_token")?.takeUnless { it is JsonNull }?.asString?.let {
                repository.prefs.setApiJwt(it)
            }
            val dataField = jsonObject.get("data")
            if (dataField is JsonObject) {
                val content: Content = Gson().fromJson(dataField.asJsonObject, Content::class.java)
                val contents: List<Content> = listOf(content)
                ApiResponse(true, 0, "", contents)
            } else {
                // A 200 reply whose "data" is absent, null or an array is still reported as a 500
                // failure.
                ApiResponse(false, 500, "Server error")
            }
        } else {
            // Example: {"code":404} with no message gives ApiResponse(false, 404, "Server error"),
            // and a reply with no code falls back to 500.
            val code: Int = jsonObject.get("code")?.asInt ?: 500
            val message: String = jsonObject.get("message")?.let {
                if (it is JsonNull) null else it.asString
            } ?: "Server error"
            ApiResponse(false, code, message)
        }
    }
}
