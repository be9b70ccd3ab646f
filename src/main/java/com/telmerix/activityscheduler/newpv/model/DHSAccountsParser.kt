/*
 * Turns a DHS accounts response into an ApiResponse and, as a side effect, writes any returned
 * accounts through the repository's answerDao. A top-level "msg_error" object takes priority.
 * Without it, "code" 200 means success and any other code takes its error details from an "error"
 * object. Successful results carry no data, so callers only see the success flag.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.model.JsonFieldCopier
import app.model.JsonFieldReader
import app.model.Person
import app.net.json.ApiResponse

/**
 * Parses the raw JSON response for DHS accounts and stores them in the database,
 * then maps the result to a standardized ApiResponse.
 */
class DHSAccountsParser(
    private val repository: Repository
) : (JsonElement) -> ApiResponse {
    override fun invoke(json: JsonElement): ApiResponse {
        val jsonObject = json.asJsonObject
        val errorKey = "msg_error"
        // The "msg_error" check comes before "code" is read, so a body with msg_error is always a
        // failure built from that object, whatever code it also holds.
        return if (!jsonObject.has(errorKey)) {
            when (jsonObject["code"].asInt) {
                200 -> {
                    val data = JsonFieldCopier.copyJsonField(
                        jsonObject,
                        "access_token",
                        "jsonObject.get(\"access_token\").asString",
                        repository.prefDashboard,
                        "data"
                    )
                    // The value from copyJsonField is what gets stored: an array is stored as many
                    // accounts and an object as one, and both give success with code 0. Any other
                    // value gives a 500 failure and leaves the database untouched.
                    when (data) {
                        is JsonArray -> {
                            // The anonymous TypeToken subclass keeps the generic List<Person> type
                            // at runtime, so Gson builds Person elements instead of maps.
                            val type = object : TypeToken<List<Person>>() {}.type
                            val accounts: List<Person> = Gson().fromJson(data, type)
                            val personDao = repository.dhsDatabase.answerDao()
                            personDao.insertAll(accounts)
                            ApiResponse(true, 0, "")
                        }

                        is JsonObject -> {
                            val account = Gson().fromJson(data, Person::class.java)
                            val personDao = repository.dhsDatabase.answerDao()
                            personDao.insert(account)
                            ApiResponse(true, 0, "")
                        }

                        else -> ApiResponse(false, 500, "Server error")
                    }
                }

                else -> {
                    val data = jsonObject.getAsJsonObject("error")
                    // Mobile keys win: with {"mob_code": 7, "code": 400} the result code is 7, and
                    // "code" is read only when "mob_code" is absent; the message follows the same
                    // rule.
                    val code = (data["mob_code"] ?: data["code"]).asInt
                    val message = (data["mob_message"] ?: data["message"]).asString
                    ApiResponse(false, code, message)
                }
            }
        } else {
            val data = jsonObject.getAsJsonObject(errorKey)
            val code = data["code"].asInt
            // The failure message comes from the "rules" field of msg_error, not from a message
            // field.
            val message = JsonFieldReader.readStringField(data, "rules", "data.get(\"rules\").asString")
            ApiResponse(false, code, message)
        }
    }
}
