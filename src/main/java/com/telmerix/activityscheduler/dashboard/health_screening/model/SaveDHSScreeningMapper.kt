/*
 * Maps the reply to a submitted screening into an ApiResponse. On 200 it stores the refreshed
 * token and saves the returned entry in the local database under screeningId. A "msg_error" object
 * takes priority over "code". After it, 200, 409, other 4xx and all remaining codes each build the
 * failure a different way.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.model.ScreeningEntry

/**
 * screeningId is written into each parsed entry's local id (sid) before the entry is stored.
 */
class SaveDHSScreeningMapper(private val repository : DHSRepository,
                             private val screeningId : Int)
    : (JsonElement) -> ApiResponse {
    override fun invoke(it: JsonElement): ApiResponse {

        val response : ApiResponse
        var jsonObject : JsonObject
        var responseData : JsonElement

        jsonObject = it.asJsonObject

        if(!jsonObject.has("msg_error")) {

            val code = jsonObject.get("code").asInt

            when (code) {

                200 -> {

                    // The token is saved before "data" is checked, so a 200 reply without an
                    // object still refreshes the token and reports success.
                    repository.prefDHS.setApiJwt(jsonObject.get("access_token").asString) // token
                    responseData = jsonObject.get("data")

                    // Only an object payload is stored. A null, array or primitive "data" is
                    // skipped and the reply still counts as success.
                    when (responseData) {
                        is JsonObject -> {

                            val screening = Gson().fromJson(responseData.asJsonObject, ScreeningEntry::class.java)

                            // Without this, the entry keeps whatever sid Gson parsed, and the
                            // update would not match the stored row for this screening.
                            screening.sid = screeningId

                            // insert the entry when no stored one was updated
                            if(repository.database.activityDao().update(screening) <= 0 ) {
                                repository.database.activityDao().insert(screening)
                            }
                        }
                    }

                    response = ApiResponse(true, 0, "")
                }
                // This branch must stay above the 400..499 range, because 409 falls inside it and
                // would otherwise take the generic 4xx message.
                409 -> response = ApiResponse(false, code, "Already submit today")
                in 400..499 -> {
                    // For 4xx replies the HTTP code itself is returned. For example, 404 with
                    // mob_message "x" gives ApiResponse(false, 404, "x").
                    jsonObject = jsonObject.getAsJsonObject("error")

                    responseData = jsonObject.get("mob_message")
                    val errorMessage = responseData.asString

                    response = ApiResponse(false, code, errorMessage)
                }
                else -> {

                    // For codes outside 200 and 4xx, such as 500, the returned code is "mob_code"
                    // from the error object, not the outer code.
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
