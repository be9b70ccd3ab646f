package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.messaging.MetaData
import app.messaging.User2
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Detail fields that are not JSON objects become explicit nulls, so Gson maps them to null rather
 * than failing on a type mismatch.
 */
class CustomMetadataDeserializer : JsonDeserializer<MetaData> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MetaData {
        // Throws if the root is not an object; the edits below change the caller's tree in place.
        val jsonObject = json.asJsonObject
        // Handle mob_sender_detail: If not a JsonObject, ensure it's replaced with JsonNull
        if (jsonObject["mob_sender_detail"] !is JsonObject) {
            // A missing key also fails the check, so afterwards this key is always present.
            jsonObject.remove("mob_sender_detail")
            jsonObject.add("mob_sender_detail", JsonNull.INSTANCE)
        }
        // A non-object "mob_recieved_detail" is replaced by a null "mob_reciever_detail"
        when {
            jsonObject.has("mob_reciever_detail") && jsonObject["mob_reciever_detail"] !is JsonObject -> {
                jsonObject.remove("mob_reciever_detail")
                jsonObject.add("mob_reciever_detail", JsonNull.INSTANCE)
            }

            jsonObject.has("mob_recieved_detail") && jsonObject["mob_recieved_detail"] !is JsonObject -> {
                jsonObject.remove("mob_recieved_detail")
                jsonObject.add("mob_reciever_detail", JsonNull.INSTANCE)
            }
        }

        // Handle mob_activity_detail: If not a JsonObject, ensure it's replaced with JsonNull
        if (jsonObject["mob_activity_detail"] !is JsonObject) {
            jsonObject.remove("mob_activity_detail")
            jsonObject.add("mob_activity_detail", JsonNull.INSTANCE)
        }

        // Use Gson to deserialize the rest of the object, including nested User deserialization
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(User2::class.java, CustomUserDeserializer())

        // A fresh Gson without this adapter avoids recursing back into it.
        return gsonBuilder.create().fromJson(jsonObject, MetaData::class.java)
    }
}
