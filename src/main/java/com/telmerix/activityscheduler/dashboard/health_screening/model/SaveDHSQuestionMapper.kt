/*
 * Maps the reply to a saved question into an ApiResponse, storing the refreshed token only when
 * the reply succeeds. A "msg_error" object takes priority, and its "code" and "rules" give the
 * failure. Otherwise "code" 200 means success. Any other code reads "mob_code" and "mob_message"
 * from the "error" object.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class SaveDHSQuestionMapper(private val repository : DHSRepository)
    : (JsonElement) -> ApiResponse {
    override fun invoke(it: JsonElement): ApiResponse {

        val response : ApiResponse
        var jsonObject : JsonObject
        var responseData : JsonElement

        jsonObject = it.asJsonObject

        if(!jsonObject.has("msg_error")) {

            val code = jsonObject.get("code").asInt

            when(code) {

                // Only 200 updates the stored token, so a failed save keeps the previous token.
                200 -> {

                    responseData = jsonObject.get("access_token") // token
                    repository.prefDHS.setApiJwt(responseData.asString)

                    response = ApiResponse(true, 0, "")
                }
                else ->  {

                    // The returned code is "mob_code" from the body, not the outer code. For
                    // example, outer 500 with mob_code 12 gives code 12.
                    jsonObject = jsonObject.getAsJsonObject("error")

                    responseData = jsonObject.get("mob_code")
                    val errorCode = responseData.asInt

                    responseData = jsonObject.get("mob_message")
                    val message = responseData.asString

                    response = ApiResponse(false, errorCode, message)
                }
            }

        } else {

            jsonObject = jsonObject.getAsJsonObject("msg_error")

            responseData = jsonObject.get("code")
            val errorCode = responseData.asInt

            responseData = jsonObject.get("rules")
            val message = responseData.asString

            response = ApiResponse(false, errorCode, message)
        }

        return response
    }
}
