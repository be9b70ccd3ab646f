/*
 * Parses a schedule reply into Schedule objects with default Gson field mapping and stores
 * nothing. An array is returned as parsed. A single object is returned as a one-element list.
 * Other JSON elements give a failed response with code 500.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda

object ScheduleListADParser: Lambda<ApiResponse>(1), (JsonElement) -> ApiResponse {
  override fun invoke(rsp: JsonElement): ApiResponse {
    when (rsp) {
      is JsonArray -> {
        val collectionType: Type = object : TypeToken<List<Schedule>>(){}.type
        // An empty array still succeeds, with an empty list as data.
        val r: List<Schedule> = Gson().fromJson(rsp.asJsonArray, collectionType)
        return ApiResponse(true, 0, "", r)
      }
      is JsonObject -> {
        val schedule = Gson().fromJson(rsp.asJsonObject, Schedule::class.java)
        // This branch passes "0" as the text argument where the array branch passes an empty
        // string.
        return ApiResponse(true, 0, "0", listOf(schedule))
      }
      else -> {
        return ApiResponse(false, 500, "Server error")
      }
    }
  }

}
