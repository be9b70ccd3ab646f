/*
 * Converts the edit-email reply into an ApiResponse. It checks three cases in order: a msg_error
 * field gives failure 500 with its text, code 200 saves access_token as the API JWT and succeeds,
 * and any other code fails with that code and the error object's mob_message.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class EditStudentEmailParser(
    private val repository: DHSRepository
) : Function1<JsonElement, ApiResponse> {
    override fun invoke(data: JsonElement): ApiResponse {
        val jsonObject: JsonObject = data.asJsonObject
        val response: ApiResponse
        if (!(jsonObject.has("msg_error"))) {
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                // The token is stored only on the 200 path; failure replies leave the saved JWT as
                // it was.
                repository.prefDHS.setApiJwt(jsonObject.get("access_token").asString)
                response = ApiResponse(true, 0, "")
            } else {
                response = ApiResponse(
                    false,
                    jsonObject.get("code").asInt,
                    jsonObject.getAsJsonObject("error")
                        .get("mob_message").asString
                )
            }
        } else {
            // Example: {"msg_error": "timeout"} yields ApiResponse(false, 500, "timeout") whatever
            // other fields are present.
            response = ApiResponse(
                false,
                500,
                jsonObject.get("msg_error").asString
            )
        }
        return response
    }
}
