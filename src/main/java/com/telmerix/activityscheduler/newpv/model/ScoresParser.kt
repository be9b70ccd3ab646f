/*
 * Parses a scores reply into Score objects with default Gson mapping and stores them through
 * loginDetailDao. The returned ApiResponse carries no data in any branch, so callers read results
 * from the database. Other JSON elements give code 500.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.dao.Score
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda

class ScoresParser constructor(private val repository: Repository): Lambda<ApiResponse>(1), (JsonElement) -> ApiResponse {

  override fun invoke(rsp: JsonElement): ApiResponse {
    when (rsp) {
      is JsonArray -> {
        val collectionType: Type = object : TypeToken<List<Score>>() {}.type
        val r: List<Score> = Gson().fromJson(rsp.asJsonArray, collectionType)
        // The insert runs before the empty check, so an empty array is still passed to insertAll
        // and then answered with code 404.
        repository.pvDatabase.loginDetailDao().insertAll(r)
        return if (r.isEmpty()) {
          ApiResponse(false, 404, "No Scores yet")
        } else {
          ApiResponse(true, 0, "")
        }
      }
      is JsonObject -> {
        val score = Gson().fromJson(rsp.asJsonObject, Score::class.java)
        // A single Score is stored on its own, and the reply is a success with no data.
        repository.pvDatabase.loginDetailDao().insert(score)
        return ApiResponse(true, 0, "")
      }
      else -> {
        return ApiResponse(false, 500, "Server Error")
      }
    }
  }

}
