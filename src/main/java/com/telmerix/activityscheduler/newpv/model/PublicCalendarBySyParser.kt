/*
 * Decodes a JSON reply into a successful ApiResponse holding a list of calendar events, routing
 * every CalendarEvent through CustomCalendarDeserializer.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.dao.CalendarEventListToken

object PublicCalendarBySyParser : (JsonElement) -> ApiResponse {

    override fun invoke(json: JsonElement): ApiResponse {

        // Each branch builds its own Gson with the adapter registered, so both arrays and single
        // objects use the custom deserializer; an empty array succeeds with an empty list, and any
        // other element gives code 500.
        return when (json) {
            is JsonArray ->
                ApiResponse(true, 0, "", GsonBuilder()
                        .registerTypeAdapter(CalendarEvent::class.java, CustomCalendarDeserializer())
                        .create().fromJson(json.asJsonArray, CalendarEventListToken().type))

            is JsonObject ->
                ApiResponse(true, 0, "", listOf(GsonBuilder()
                        .registerTypeAdapter(CalendarEvent::class.java, CustomCalendarDeserializer())
                        .create().fromJson(json.asJsonObject, CalendarEvent::class.java)))

            else -> ApiResponse(false, 500, "Server error")
        }
    }
}
