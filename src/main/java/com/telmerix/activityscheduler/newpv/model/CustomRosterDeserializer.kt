/*
 * Makes sure "mob_parent_contact" is a JSON array before plain Gson maps the object to Roster,
 * editing the incoming object in place.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import app.dao.Roster
import java.lang.reflect.Type

class CustomRosterDeserializer : JsonDeserializer<Roster> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Roster {
        val jo = json.asJsonObject
        // A "mob_parent_contact" value that is not an array is replaced with an empty array.
        if (jo["mob_parent_contact"] !is JsonArray) {
            jo.remove("mob_parent_contact")
            jo.add("mob_parent_contact", JsonArray())
        }
        // Plain Gson applies no registered adapters, so this deserializer is not re-entered, and
        // nested values get Gson's default mapping.
        val gson = Gson()
        return gson.fromJson<Roster>(jo,
            Roster::class.java)
    }
}
