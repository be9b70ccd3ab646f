/*
 * Parses a calendar JSON reply into CalendarEvent objects through CustomCalendarDeserializer and
 * mirrors the result into the local calendarEvent table. An array is written to the table and
 * returned as data. A single object is read as an event to delete and returns no data. Anything
 * else, such as a JSON null or a bare value, gives a failed response with code 500.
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

/**
 * updateCache chooses between replaceAll and insertAll for the array case, and repository supplies
 * pvDatabase.
 */
class CalendarEventsResponseHandler constructor(private val updateCache: Boolean, private val repository: Repository): Lambda<ApiResponse>(1), (JsonElement) -> ApiResponse {
  override fun invoke(rsp: JsonElement): ApiResponse {
    when (rsp) {
      is JsonArray -> {
        // TypeToken keeps the generic List<CalendarEvent> type, which a class literal would lose
        // to erasure.
        val collectionType: Type = object : TypeToken<List<CalendarEvent>>(){}.type
        val gson: Gson = GsonBuilder().registerTypeAdapter(CalendarEvent::class.java, CustomCalendarDeserializer()).create()
        val r: List<CalendarEvent> = gson.fromJson(rsp.asJsonArray, collectionType)
        if (updateCache) {
          // The whole parsed list goes to the DAO in one call. For example, a reply of 3 events
          // passes all 3 at once.
          repository.pvDatabase.calendarEventDao().replaceAll(r)
        } else {
          repository.pvDatabase.calendarEventDao().insertAll(r)
        }
        return ApiResponse(true, 0, "", r)
      }
      is JsonObject -> {
        val gson: Gson = GsonBuilder().registerTypeAdapter(CalendarEvent::class.java, CustomCalendarDeserializer()).create()
        val calendarEvent = gson.fromJson(rsp.asJsonObject, CalendarEvent::class.java)
        // The lone event is not stored, only passed to delete.
        repository.pvDatabase.calendarEventDao().delete(calendarEvent)
        return ApiResponse(true, 0, "")
      }
      else -> {
        return ApiResponse(false, 500, "Server error")
      }
    }
  }
}
