/*
 * Parses a standings reply into Standing objects with default Gson mapping and stores nothing. The
 * object case is tested first, but the order does not matter because a JsonElement cannot be both
 * an object and an array.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.dao.Standing
import java.lang.reflect.Type
import kotlin.jvm.internal.Lambda

object ScoreStandingParser: Lambda<ApiResponse>(1), (JsonElement) -> ApiResponse {
  override fun invoke(rsp: JsonElement): ApiResponse {
    when (rsp) {
      is JsonObject -> {
        val standing = Gson().fromJson(rsp.asJsonObject, Standing::class.java)
        // A lone standing is wrapped as a list, matching the array case.
        return ApiResponse(true, 0, "", listOf(standing))
      }
      is JsonArray -> {
        val collectionType: Type = object : TypeToken<List<Standing>>(){}.type
        val r: List<Standing> = Gson().fromJson(rsp.asJsonArray, collectionType)
        return ApiResponse(true, 0, "", r)
      }
      else -> {
        // JSON null or a primitive lands here.
        return ApiResponse(false, 500, "Server Error")
      }
    }
  }
}
