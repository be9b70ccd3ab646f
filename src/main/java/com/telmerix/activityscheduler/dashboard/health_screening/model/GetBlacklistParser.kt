/*
 * Converts the blacklist reply into an ApiResponse whose data is a List<BlacklistEntry>. A
 * top-level msg_error object gives failure with its code and rules. A non-200 code gives failure
 * with error.mob_code and mob_message. Code 200 stores the access_token as the API JWT, then
 * accepts data as one object or an array. Anything else in data fails with code 500.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import app.model.BlacklistEntry
import app.model.BlacklistEntryListToken
import app.model.JsonFieldReader

class GetBlacklistParser(
    private val repository: DHSRepository
) : Function1<JsonElement, ApiResponse> {
    override fun invoke(data: JsonElement): ApiResponse {
        val jsonObject = data.asJsonObject
        val response: ApiResponse
        if (!(jsonObject.has("msg_error"))) {
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                val responseList: List<BlacklistEntry>
                val jsonRetrieve = jsonObject.get("data")
                val prefDHS = repository.prefDHS

                // The JWT is saved before data is inspected, so even a 200 reply whose data is
                // rejected still refreshes the token.
                val stringData = jsonObject.get("access_token").asString
                prefDHS.setApiJwt(stringData)
                // One object becomes a single-element list, so the success handler can always cast
                // data to a list.
                if (jsonRetrieve is JsonObject) {
                    val blacklistEntry = Gson().fromJson(
                        jsonRetrieve.asJsonObject,
                        BlacklistEntry::class.java
                    )
                    responseList = listOf(blacklistEntry)
                    response = ApiResponse(true, 0, "", responseList)
                } else {
                    if (jsonRetrieve is JsonArray) {
                        // The token object supplies the generic List<BlacklistEntry> type, which
                        // Gson needs because type erasure hides the element type.
                        val type = BlacklistEntryListToken().type
                        responseList = Gson().fromJson<List<BlacklistEntry>>(jsonRetrieve.asJsonArray, type)
                        response = ApiResponse(true, 0, "", responseList)
                    } else {
                        // For data that is neither an object nor an array, the message is the
                        // data's string form and the code is fixed at 500.
                        response = ApiResponse(
                            false,
                            500,
                            jsonRetrieve.asString
                        )
                    }
                }
            } else {
                val jsonRetrieve = jsonObject.getAsJsonObject("error")
                // The returned code is mob_code from the error object; e.g. code 400 with mob_code
                // 12 yields ApiResponse(false, 12, message).
                val data = jsonRetrieve.get("mob_code").asInt
                val mob_message = JsonFieldReader.readStringField(
                    jsonRetrieve,
                    "mob_message",
                    "data.get(\"mob_message\").asString"
                )
                response = ApiResponse(
                    false,
                    data,
                    mob_message
                )
            }
        } else {
            // msg_error is an object here, carrying its own code, and its rules field becomes the
            // message.
            val jsonRetrieve = jsonObject.getAsJsonObject("msg_error")

            response = ApiResponse(
                false,
                jsonRetrieve.get("code").asInt,
                JsonFieldReader.readStringField(
                    jsonRetrieve,
                    "rules",
                    "data.get(\"rules\").asString"
                )
            )
        }
        return response
    }
}
