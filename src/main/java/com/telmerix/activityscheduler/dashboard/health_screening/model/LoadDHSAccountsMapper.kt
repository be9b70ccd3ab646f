/*
 * Turns the accounts reply JSON into an ApiResponse and stores the parsed participants through the
 * database's answerDao. A code-200 reply saves the access_token via prefDHS, then accepts data as
 * one object or an array, and either shape is returned as a participant list. A failure reply
 * takes its code and message from msg_error or from the error object.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.model.Person as Participant
import app.model.PersonListToken
import app.net.json.ApiResponse

class LoadDHSAccountsMapper(private val repository: DHSRepository) : Function1<JsonElement, ApiResponse> {

    override fun invoke(it: JsonElement): ApiResponse {
        val jsonObject = it.asJsonObject
        if (!jsonObject.has("msg_error")) {
            val code = jsonObject.get("code").asInt
            if (code == 200) {
                val prefDHS = repository.prefDHS
                prefDHS.setApiJwt(jsonObject.get("access_token").asString)
                val element = jsonObject.get("data")
                return when (element) {
                    is JsonObject -> {
                        // A single object is inserted with insert and wrapped in a one-item list,
                        // so it matches the array case.
                        val mapData = Gson().fromJson(element, Participant::class.java)
                        val personDao = repository.database.answerDao()
                        personDao.insert(mapData)
                        ApiResponse(true, 0, "", listOf(mapData))
                    }
                    is JsonArray -> {
                        val data =
                            Gson().fromJson(element, PersonListToken().type) as List<Participant>
                        val personDao = repository.database.answerDao()
                        // Rows are written before the response is built, so if insertAll throws,
                        // no ApiResponse is returned.
                        personDao.insertAll(data)
                        return ApiResponse(true, 0, "", data)
                    }
                    else -> ApiResponse(false, 500, "Server error")
                }
            } else {
                val error = jsonObject.getAsJsonObject("error")
                // Older error payloads use "code"/"message" instead of the mobile fields
                val codeElement: JsonElement? = error.get("mob_code")
                // Each field falls back on its own: a reply with mob_code but only message reads
                // mob_code for the code and message for the text.
                val messageElement: JsonElement? = error.get("mob_message")
                return ApiResponse(
                    false,
                    codeElement?.asInt ?: error.get("code").asInt,
                    messageElement?.asString ?: error.get("message").asString
                )
            }
        } else {
            val error = jsonObject.getAsJsonObject("msg_error")
            return ApiResponse(
                false,
                error.get("code").asInt,
                error.get("rules").asString
            )
        }
    }
}
