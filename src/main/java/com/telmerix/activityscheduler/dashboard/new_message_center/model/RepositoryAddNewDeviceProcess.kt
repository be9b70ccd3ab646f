/*
 * Maps the server's JSON reply for adding a device to an ApiResponse. On code 200 it saves the
 * returned access token into the repository's prefs and parses data as one Device, wrapped in a
 * one-item list. Any other code becomes a failure carrying the server's code and message.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.Device
import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

class RepositoryAddNewDeviceProcess(
    private val repository: Repository,
) : (JsonElement) -> ApiResponse {

    override fun invoke(element: JsonElement): ApiResponse {
        val json = element.asJsonObject
        val code = json.get("code")?.asInt
        return if (code == 200) {
            // As in Repository's getActivityList, the token is read without a null check.
            val access_token = json.get("access_token").asString
            repository.prefs.setApiJwt(access_token)
            val data = json.get("data")

            if (data is JsonObject) {              // Only a single device object is accepted
                val dataObject = data.asJsonObject
                val gsonSingle = Gson()
                val message = gsonSingle.fromJson(dataObject, Device::class.java)

                val messageList = listOf(message)

                // The one-item list matches the list shape of the Repository results.
                return ApiResponse(true, 0, "", messageList)

            } else
                ApiResponse(false, 500, "Server error")

        } else
            ApiResponse(
                false,
                json.get("code")?.asInt ?: 500,
                json.get("message")?.takeIf { it !is JsonNull }?.asString ?: "Server error"
            )
    }

}
