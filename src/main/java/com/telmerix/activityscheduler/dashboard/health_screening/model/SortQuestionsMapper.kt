/*
 * Maps the reply to a question reorder into an ApiResponse, storing the refreshed token only when
 * the reply succeeds. A "msg_error" object takes priority, and its "code" and "rules" give the
 * failure. Otherwise "code" 200 means success. Any other code reads "mob_code" and "mob_message"
 * from the "error" object.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class SortQuestionsMapper(private val repository : DHSRepository)
    : (JsonElement) -> ApiResponse {
    override fun invoke(it: JsonElement): ApiResponse {

        val response : ApiResponse
        val jsonObject : JsonObject
        var responseData : JsonElement

        jsonObject = it.asJsonObject

        if(!jsonObject.has("msg_error")) {

            val code = jsonObject.get("code").asInt

            when(code) {

                200 -> {

                    responseData = jsonObject.get("access_token") // token
                    repository.prefDHS.setApiJwt(responseData.asString)

                    response = ApiResponse(true, 0, "")
                }
                else ->  {

                    // The returned code is "mob_code" from the body, not the outer code, so
                    // callers see the body's own error number.
                    val error = jsonObject.getAsJsonObject("error")

                    responseData = error.get("mob_code")
                    val errorCode = responseData.asInt

                    responseData = error.get("mob_message")
                    val message = responseData.asString

                    response = ApiResponse(false, errorCode, message)
                }
            }

        } else {

            val error = jsonObject.getAsJsonObject("msg_error")

            responseData = error.get("code")
            val errorCode = responseData.asInt

            responseData = error.get("rules")
            val rules = responseData.asString

            response = ApiResponse(false, errorCode, rules)
        }

        return response
    }
}
