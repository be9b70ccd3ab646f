package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Subscription
import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * Process callback of an activity's subscribers (the direct-message contacts): on code 200 it
 * stores the refreshed JWT and parses the subscriptions; one object becomes a one-item list.
 */
class SubscribersResponseMapper(
    private val repository: Repository
) : Function1<JsonElement, ApiResponse> {
    override fun invoke(json: JsonElement): ApiResponse {
        val obj = json.asJsonObject
        if (obj["code"]?.asInt != 200) {
            return ApiResponse(false, obj["code"]?.asInt ?: 500, obj["message"]?.takeUnless { it is JsonNull }?.asString ?: "Server error")
        }
        obj["access_token"]?.takeUnless { it is JsonNull }?.asString?.let { repository.prefs.setApiJwt(it) }
        return when (val data = obj["data"]) {
            is JsonArray -> ApiResponse(true, 0, "", Gson().fromJson<List<Subscription>>(data, SubscriptionListTypeToken().type))
            is JsonObject -> ApiResponse(true, 0, "", listOf(Gson().fromJson(data, Subscription::class.java)))
            else -> ApiResponse(false, 500, "Server error")
        }
    }
}
