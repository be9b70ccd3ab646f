/*
 * Parses a delete-question response into an ApiResponse with no payload. A msg_error object gives
 * a failure with its code and rules. Code 200 saves the returned access token to
 * repository.prefDHS and succeeds. Any other code reads mob_code and mob_message from the error
 * object.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import com.google.gson.JsonElement
import kotlin.jvm.internal.Lambda
import app.net.json.ApiResponse

class DeleteDHSQuestionParser(val repository: DHSRepository) : Lambda<ApiResponse>(1), Function1<JsonElement, ApiResponse> {
    override fun invoke(element: JsonElement): ApiResponse {

        val jsonObject = element.asJsonObject

        // msg_error takes priority over code, so a body holding both is treated as a failure.
        if (jsonObject.has("msg_error")) {
            val outerJsonObject = jsonObject.getAsJsonObject("msg_error")
            return ApiResponse(
                false,
                outerJsonObject.get("code").asInt,
                outerJsonObject.get("rules").asString
            )
        }

        return if (jsonObject.get("code").asInt == 200) {
            // On success only the refreshed token is kept, and nothing is removed from the local
            // database here.
            repository.prefDHS.apiJwt = jsonObject.get("access_token").asString

            ApiResponse(true, 0, "")
        } else {
            val outerJsonObject = jsonObject.getAsJsonObject("error")
            // There are no fallback keys, so an error object lacking mob_code or mob_message
            // throws.
            val code = outerJsonObject.get("mob_code").asInt
            val message = outerJsonObject.get("mob_message").asString
            ApiResponse(false, code, message)
        }
    }
}
