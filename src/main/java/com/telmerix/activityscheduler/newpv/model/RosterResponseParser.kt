/*
 * Parses a roster reply into Roster objects with default Gson mapping and stores them through
 * rosterDao before answering. An array is inserted as a whole, and a single object is inserted on
 * its own. Other JSON elements give code 500.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.dao.Roster
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda

class RosterResponseParser constructor(private val repository: Repository): Lambda<ApiResponse>(1), (JsonElement) -> ApiResponse {
  override fun invoke(rsp: JsonElement): ApiResponse {
    when (rsp) {
      is JsonArray -> {
        val collectionType: Type = object : TypeToken<List<Roster>>(){}.type
        val r: List<Roster> = Gson().fromJson(rsp.asJsonArray, collectionType)
        // The insert runs before the empty check, so an empty array still reaches insertAll and
        // then yields code 404.
        repository.pvDatabase.rosterDao().insertAll(r)
        return if (r.isEmpty()) {
          ApiResponse(false, 404, "No Roster(s) Data")
        } else {
          ApiResponse(true, 0, "", r)
        }
      }
      is JsonObject -> {
        val roster = Gson().fromJson(rsp.asJsonObject, Roster::class.java)
        repository.pvDatabase.rosterDao().insert(roster)
        // Unlike the array case, this data is the single Roster itself, not a list.
        return ApiResponse(true, 0, "", roster)
      }
      else -> {
        return ApiResponse(false, 500, "Server Error")
      }
    }
  }
}
