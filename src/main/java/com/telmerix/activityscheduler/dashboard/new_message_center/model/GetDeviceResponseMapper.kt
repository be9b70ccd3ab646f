/*
 * Maps the JSON reply of a device lookup to an ApiResponse that holds one Device on success, and
 * saves the returned access token. Failures take their text from the nested "error.mob_status"
 * field.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import app.messaging.Device

internal class GetDeviceResponseMapper(
    private val repository: Repository,
) : Function1<JsonElement, ApiResponse> {

    override fun invoke(json: JsonElement): ApiResponse {
        val jsonObject: JsonObject = json.asJsonObject
        return if (jsonObject.get("code")?.asInt == 200) {
            // On a 200 reply the access token is expected and stored before "data" is checked.
            repository.prefs.setApiJwt(jsonObject.get("access_token").asString)
            val entry = jsonObject.get("data")
            if (entry is JsonObject) {
                val deviceJsonObject: JsonObject = entry.asJsonObject
                val device: Device = Gson().fromJson(deviceJsonObject, Device::class.java)
                val devices: List<Device> = listOf(device)
                ApiResponse(true, 0, "", devices)
            } else {
                // A 200 reply whose "data" is absent, null or not an object is reported as a 500
                // failure.
                ApiResponse(false, 500, "Server error")
            }
        } else {
            val code: Int = jsonObject.get("code")?.asInt ?: 500
            // Example: {"code":403,"error":{"mob_status":"blocked"}} gives ApiResponse(false, 403,
            // "blocked"), while a null error or a missing mob_status falls back to "Server error".
            val message: String = jsonObject.get("error")?.let {
                if (it is JsonNull) null else
                    it.asJsonObject.get("mob_status")?.let {
                        if (it is JsonNull) null else it.asString
                    }
            } ?: "Server error"
            ApiResponse(false, code, message)
        }
    }
}
