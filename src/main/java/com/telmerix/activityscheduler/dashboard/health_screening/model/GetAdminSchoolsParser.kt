/*
 * Parses the admin school reply, which is either a bare JSON array of schools or an object holding
 * msg_error. A non-empty array becomes a successful ApiResponse with a list of schools, and an
 * empty array becomes failure 404 "No data". Any other element is read for msg_error's code and
 * rules. Unlike the other parsers here, it neither reads nor stores an access_token.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement

import app.model.JsonFieldReader
import app.model.School2 as SchoolData
import app.model.SchoolListToken

/**
 * Declared as an object with no repository, because parsing needs no state and no token is stored.
 */
object GetAdminSchoolsParser : Function1<JsonElement, ApiResponse> {
    override fun invoke(data: JsonElement): ApiResponse {
        val response: ApiResponse
        if (data is JsonArray) {
            val size = data.asJsonArray.size()
            if (size > 0) {
                val gson = GsonBuilder().setLenient().create()
                val type = SchoolListToken().type
                val schools = gson.fromJson<List<SchoolData>>(data.asJsonArray, type)
                response = ApiResponse(true, 0, "", schools)
            } else {
                // An empty array is treated as failure, so the success handler never builds a list
                // holding only the current school and separator.
                response = ApiResponse(false, 404, "No data")
            }
        } else {
            // Any non-array element is assumed to be an object that holds a msg_error object;
            // there is no code-200 branch on this path.
            val jsonObject = data.asJsonObject.getAsJsonObject("msg_error")
            response = ApiResponse(
                false,
                jsonObject.get("code").asInt,
                JsonFieldReader.readStringField(jsonObject, "rules", "data.get(\"rules\").asString")

            )
        }
        return response
    }
}
