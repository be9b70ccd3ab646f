package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Message2
import app.messaging.MetaData
import app.net.json.ApiResponse
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking

/**
 * Process callback of a direct-message reply: on code 200 it stores the refreshed JWT and writes
 * the conversation the server sends back, so the chat shows the server's copy of the reply.
 */
class ReplyMessageListener(
    private val repository: Repository,
) : Function1<JsonElement, ApiResponse> {

    override fun invoke(json: JsonElement): ApiResponse {
        val jsonObject = json.asJsonObject
        if (jsonObject.get("code")?.asInt != 200) {
            return ApiResponse(
                false,
                jsonObject.get("code")?.asInt ?: 500,
                jsonObject.get("message")?.takeIf { it !is JsonNull }?.asString ?: "Server error"
            )
        }
        jsonObject.get("access_token")?.takeIf { it !is JsonNull }?.asString?.let { repository.prefs.setApiJwt(it) }
        val data = jsonObject.get("data") as? JsonObject ?: return ApiResponse(false, 500, "Server error")
        val message = GsonBuilder().registerTypeAdapter(MetaData::class.java, CustomMetadataDeserializer())
            .create().fromJson(data, Message2::class.java)
        runBlocking { repository.insertMessages(listOf(message)) }
        return ApiResponse(true, 0, "", listOf(message))
    }
}
