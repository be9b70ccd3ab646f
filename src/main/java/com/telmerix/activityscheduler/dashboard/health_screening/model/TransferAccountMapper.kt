/*
 * Maps the reply to an account transfer into an ApiResponse, storing the refreshed token only on
 * code 200. Unlike the other mappers, it reads "msg_error" as a plain string and keeps the outer
 * code for other failures.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class TransferAccountMapper(private val repository : DHSRepository)
    : (JsonElement) -> ApiResponse {
    override fun invoke(it: JsonElement): ApiResponse {

        val response : ApiResponse
        val jsonObject : JsonObject
        var responseData : JsonElement

        jsonObject = it.asJsonObject

        if(!jsonObject.has("msg_error")) {

            val code = jsonObject.get("code").asInt

            if(code == 200) {

                responseData = jsonObject.get("access_token") // token
                repository.prefDHS.setApiJwt(responseData.asString)

                response = ApiResponse(true, 0, "")
            } else {

                // Only "mob_message" is read, so the outer code is kept. For example, 403 gives
                // ApiResponse(false, 403, message).
                val error = jsonObject.getAsJsonObject("error")

                responseData = error.get("mob_message")
                val message = responseData.asString

                response = ApiResponse(false, code, message)
            }

        } else {

            // Here "msg_error" must be a string, and it is reported with a fixed code of 500.
            responseData = jsonObject.get("msg_error")
            response = ApiResponse(false, 500, responseData.asString)
        }

        return response
    }
}
