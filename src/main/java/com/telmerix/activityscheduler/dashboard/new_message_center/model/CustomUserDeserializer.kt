package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.User2
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

/**
 * Accepts mob_device_token as one primitive or an array; e.g. "abc" becomes ["abc"].
 */
class CustomUserDeserializer : JsonDeserializer<User2> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): User2 {
        val jsonObject = json.asJsonObject

        // Handle mob_device_token: If it's a JsonPrimitive, convert it to an array
        if (jsonObject["mob_device_token"] is JsonPrimitive) {
            val deviceToken = jsonObject["mob_device_token"].asString
            jsonObject.remove("mob_device_token")

            // Create a JsonArray and add the device token as a JsonElement
            val deviceTokenArray = JsonArray()
            deviceTokenArray.add(deviceToken?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE)
            jsonObject.add("mob_device_token", deviceTokenArray)
        }

        // Proceed with regular deserialization
        return Gson().fromJson(jsonObject, User2::class.java)
    }
}
