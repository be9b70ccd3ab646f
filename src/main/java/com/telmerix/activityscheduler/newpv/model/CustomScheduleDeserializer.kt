/*
 * Cleans "mob_schedule_name" before plain Gson maps the object to Schedule; a missing or null name
 * makes asString throw.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class CustomScheduleDeserializer : JsonDeserializer<Schedule> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Schedule {
        val jo = json.asJsonObject
        // We want to normalize Schedule names: runs of "N/A" become a single space.
        val matchableString = jo["mob_schedule_name"].asString
        jo.remove("mob_schedule_name")

        // Spaces around each match are absorbed into it, so "Home n/a vs" becomes "Home vs" and
        // "Game N/A N/A" becomes "Game ".
        jo.addProperty("mob_schedule_name",
            matchableString.replace("( *([nN]/[aA])+ *)+".toRegex(), " "))
        val gson = Gson()
        return gson.fromJson<Schedule>(jo,
            Schedule::class.java)
    }

}
