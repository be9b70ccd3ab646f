package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Message2
import app.messaging.MetaData
import app.net.json.ApiResponse
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import kotlinx.coroutines.runBlocking

/**
 * Process callback of the message list: on code 200 it stores the refreshed JWT, parses the
 * messages and writes them to the database, whose flow feeds the broadcast and direct lists.
 */
class GetMessageListProcess(
    private val repository: Repository,
) : (JsonElement) -> ApiResponse {

    override fun invoke(element: JsonElement): ApiResponse {
        val json = element.asJsonObject
        if (json.get("code")?.asInt != 200) {
            return ApiResponse(
                false,
                json.get("code")?.asInt ?: 500,
                json.get("message")?.takeIf { it !is JsonNull }?.asString ?: "Server error"
            )
        }
        json.get("access_token")?.takeIf { it !is JsonNull }?.asString?.let { repository.prefs.setApiJwt(it) }
        val data = json.get("data") as? JsonArray ?: return ApiResponse(false, 500, "Server error")
        val gson = GsonBuilder().registerTypeAdapter(MetaData::class.java, CustomMetadataDeserializer()).create()
        val list: List<Message2> = gson.fromJson(data, MessageListTypeToken().type)
        runBlocking { repository.insertMessages(list) }
        return ApiResponse(true, 0, "", list)
    }
}
