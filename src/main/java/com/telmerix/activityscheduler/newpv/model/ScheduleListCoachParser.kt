/*
 * Parses a schedule reply into Schedule objects, building each one through
 * CustomScheduleDeserializer on a freshly built Gson. An array is returned as parsed. A single
 * object is returned as a one-element list. Other JSON elements give a failed response with code
 * 500. Nothing is written to the database.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda

object ScheduleListCoachParser: Lambda<ApiResponse>(1), (JsonElement) -> ApiResponse {
  override fun invoke(rsp: JsonElement): ApiResponse {
    when (rsp) {
      is JsonArray -> {
        val collectionType: Type = object : TypeToken<List<Schedule>>(){}.type
        // The adapter is registered for Schedule, so Gson applies it to every element while
        // filling the List type from the TypeToken.
        val gson: Gson = GsonBuilder().registerTypeAdapter(Schedule::class.java, CustomScheduleDeserializer()).create()
        val r: List<Schedule> = gson.fromJson(rsp.asJsonArray, collectionType)
        return ApiResponse(true, 0, "", r)
      }
      is JsonObject -> {
        val gson: Gson = GsonBuilder().registerTypeAdapter(Schedule::class.java, CustomScheduleDeserializer()).create()
        val schedule = gson.fromJson(rsp.asJsonObject, Schedule::class.java)
        // Wrapping the single object in a list keeps the data shape the same as the array branch.
        return ApiResponse(true, 0, "0", listOf(schedule))
      }
      else -> {
        return ApiResponse(false, 500, "Server error")
      }
    }
  }

}
