/*
 * Removes n/a markers from the mob_name field of each JSON object, then maps the object to the
 * activities model with a plain Gson.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import app.model.MobSchoolInfo as Activities

class CustomActivitiesDeserializer : JsonDeserializer<Activities> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Activities {
        val obj = json.asJsonObject
        val name = obj.get("mob_name").asString
        obj.remove("mob_name")
        // Each run of n/a markers, in any case, together with its surrounding spaces becomes one
        // space, so "Team N/A  B" becomes "Team B".
        obj.addProperty("mob_name", name.replace("( *([nN]/[aA])+ *)+".toRegex(), " "))
        return Gson().fromJson<Activities>(obj, Activities::class.java)

    }

}
