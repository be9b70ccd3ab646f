/*
 * Maps a JSON response body to an ApiResponse: code 200 yields success carrying a list of
 * Subscription objects parsed with Gson, and any other code yields a failure with the server's
 * code and message.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import app.messaging.Subscription
import app.messaging.SubscriptionListParseToken
import app.model.JsonFieldCopier

class SaveSubscriptionResponseMapper(
    private val repository: Repository
) : Function1<JsonElement, ApiResponse> {
    override fun invoke(json: JsonElement): ApiResponse {
        val obj = json.asJsonObject
        return if (obj["code"]?.asInt == 200) {
            // The value returned by copyJsonField decides the result: an array or object is
            // parsed, and anything else, including null, gives a 500 failure.
            val data = JsonFieldCopier.copyJsonField(obj, "access_token", "json.get(\"access_token\").asString", repository.prefs, "data")
            when (data) {
                is JsonArray -> {
                    val type = SubscriptionListParseToken().type
                    val list = Gson().fromJson(data.asJsonArray, type) as List<Subscription>
                    ApiResponse(true, 0, "", list)
                }
                is JsonObject -> {
                    val subscription = Gson().fromJson(data.asJsonObject, Subscription::class.java)
                    // A single object is wrapped in a one-element list, so a success result here
                    // carries a list in both branches.
                    ApiResponse(true, 0, "", listOf(subscription))
                }
                else -> {
                    ApiResponse(false, 500, "Server error")
                }
            }
        } else {
            // A missing code falls back to 500, and a missing or JSON-null message to "Server
            // error"; for example {"code":404} gives (false, 404, "Server error").
            ApiResponse(false, obj["code"]?.asInt ?: 500, obj["message"]?.takeUnless { it is JsonNull }?.asString ?: "Server error")
        }
    }
}
