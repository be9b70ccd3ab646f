/*
 * Parses a calendar-with-teams reply into CalendarEvent objects through CustomCalendarDeserializer
 * and writes nothing to the database. Both reply shapes come back as a list, so callers handle one
 * type. Other JSON elements give a failed response with code 500.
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

object CalendarWithTeamsParser: Lambda<ApiResponse>(1), (JsonElement) -> ApiResponse {
  override fun invoke(rsp: JsonElement): ApiResponse {
    when (rsp) {
      is JsonArray -> {
        val collectionType: Type = object : TypeToken<List<CalendarEvent>>(){}.type
        // Each call builds a new Gson with the adapter registered, so nothing is shared between
        // invocations.
        val gson: Gson = GsonBuilder().registerTypeAdapter(CalendarEvent::class.java, CustomCalendarDeserializer()).create()
        val r: List<CalendarEvent> = gson.fromJson(rsp.asJsonArray, collectionType)
        return ApiResponse(true, 0, "", r)
      }
      is JsonObject -> {
        val gson: Gson = GsonBuilder().registerTypeAdapter(CalendarEvent::class.java, CustomCalendarDeserializer()).create()
        val calendarEvent = gson.fromJson(rsp.asJsonObject, CalendarEvent::class.java)
        // A single object is wrapped in a list of size 1, the same shape the array case returns.
        return ApiResponse(true, 0, "", listOf(calendarEvent))
      }
      else -> {
        return ApiResponse(false, 500, "Server error")
      }
    }
  }

}
