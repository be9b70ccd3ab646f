/*
 * Parses a delete-blacklist response into an ApiResponse. A msg_error object gives a failure with
 * its code and rules. Code 200 refreshes the stored access token and returns the entry from data
 * as the response payload. Any other code reads mob_code and mob_message from the error object.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.model.BlacklistEntry
import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlin.jvm.internal.Lambda
import app.net.json.ApiResponse

internal class DeleteBlacklistParser(
    val repository: DHSRepository
) : Lambda<ApiResponse>(1), Function1<JsonElement, ApiResponse> {
    override fun invoke(element: JsonElement): ApiResponse {
        val jsonObject = element.asJsonObject
        if (jsonObject.has("msg_error")) {
            val outerJsonObject = jsonObject.getAsJsonObject("msg_error")
            return ApiResponse(
                false,
                outerJsonObject.get("code").asInt,
                outerJsonObject.get("rules").asString
            )
        } else {
            if (jsonObject.get("code").asInt == 200) {
                // The token is saved before data is read, so a malformed data object still leaves
                // the new token stored.
                repository.prefDHS.apiJwt = jsonObject.get("access_token").asString
                val data = jsonObject.get("data")
                val gson = Gson()
                val blacklistEntry = gson.fromJson(data.asJsonObject, BlacklistEntry::class.java)
                return ApiResponse(true, 0, "", blacklistEntry)
            } else {
                val outerJsonObject = jsonObject.getAsJsonObject("error")
                // Only mob_code and mob_message are read, with no fallbacks, so an error object
                // without them throws.
                val code = outerJsonObject.get("mob_code").asInt
                val message = outerJsonObject.get("mob_message").asString
                return ApiResponse(false, code, message)
            }
        }
    }
}
