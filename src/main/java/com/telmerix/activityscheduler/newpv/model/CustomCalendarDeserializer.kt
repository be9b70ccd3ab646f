/*
 * Normalises a calendar event object before Gson maps it to CalendarEvent: a missing, null or
 * non-array "mob_worker" or "mob_official" value is swapped for an empty array, editing the
 * incoming object in place.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CustomCalendarDeserializer : JsonDeserializer<CalendarEvent> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): CalendarEvent {
        val jo = json.asJsonObject

        // "mob_worker" and "mob_official" values that are not arrays are replaced with empty arrays.
        if (jo["mob_worker"] !is JsonArray) {
            jo.remove("mob_worker")
            jo.add("mob_worker", JsonArray())
        }
        if (jo["mob_official"] !is JsonArray) {
            jo.remove("mob_official")
            jo.add("mob_official", JsonArray())
        }
        // A fresh Gson has no registered adapters, so this deserializer is not called again on the
        // same object.
        val gson = Gson()
        return gson.fromJson<CalendarEvent>(jo,
            CalendarEvent::class.java)
    }
}
