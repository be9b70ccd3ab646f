/*
 * Turns the JSON body of an add-account response into an ApiResponse and saves the session and
 * accounts locally on success. A msg_error object is checked first. Otherwise a top-level code of
 * 200 stores the access token and the constructor's email in repository.prefDHS and writes the
 * data payload through answerDao. Any other code builds a failure from the error object.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.model.Person
import app.model.SettingListToken
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlin.jvm.internal.Lambda
import app.net.json.ApiResponse

/**
 * The email given here is written into prefDHS on success instead of any address taken from the
 * response body.
 */
internal class AddMultiAccountParser(
    val repository: DHSRepository,
    val email: String
) : Lambda<ApiResponse>(1), Function1<JsonElement, ApiResponse> {
    override fun invoke(element: JsonElement): ApiResponse {
        val jsonObject = element.asJsonObject
        // msg_error is checked before code, so a body holding both is a failure carrying
        // msg_error's code and rules text.
        if (jsonObject.has("msg_error")) {
            val outerJsonObject = jsonObject.getAsJsonObject("msg_error")
            return ApiResponse(
                false,
                outerJsonObject.get("code").asInt,
                outerJsonObject.get("rules").asString
            )
        } else {
            // A body with neither msg_error nor code makes get return null, and the asInt call
            // then throws.
            if (jsonObject.get("code").asInt == 200) {
                repository.prefDHS.also {
                    it.apiJwt = jsonObject.get("access_token").asString
                    it.email = email
                    // The names are set to a single space rather than read from the body, type is
                    // fixed to "student" and selectedUserId is reset to 0.
                    it.firstName = " "
                    it.lastName = " "
                    it.type = "student"
                    it.selectedUserId = 0L
                }
                // The shape of data picks the path: an array inserts every account, an object
                // replaces all stored rows with that one person, and anything else, including a
                // missing data field, returns a 500 failure after the prefs above have already
                // been written.
                return when (val data = jsonObject.get("data")) {
                    is JsonArray -> {
                        val typeToken = SettingListToken()

                        val gson = Gson()
                        // The token's type tells Gson to build a List<Person>, because a generic
                        // list cannot be named with a class literal.
                        val listAccounts = gson.fromJson<List<Person>>(data, typeToken.type)
                        // Unlike the object branch, no deleteAll runs before the insert here.
                        repository.database.answerDao().also {
                            it.insertAll(listAccounts)
                        }
                        ApiResponse(true, 0, "")
                    }
                    is JsonObject -> {
                        val gson = Gson()
                        val person = gson.fromJson(data, Person::class.java)
                        repository.database.answerDao().deleteAll()
                        repository.database.answerDao().insert(person)
                        ApiResponse(true, 0, "")
                    }
                    else -> ApiResponse(false, 500, "Server error")
                }
            } else {
                // Each value comes from the first field that is present: mob_code, then
                // error.code, then the top-level code. For example, an error object with neither
                // code field and a top-level code of 422 yields 422. The message tries
                // mob_message, then message, then rules. A missing error object throws.
                val outerJsonObject = jsonObject.getAsJsonObject("error")
                val code = (outerJsonObject.get("mob_code")
                    ?: outerJsonObject.get("code")
                    ?: jsonObject.get("code")).asInt

                val message = (outerJsonObject.get("mob_message")
                    ?: outerJsonObject.get("message")
                    ?: outerJsonObject.get("rules")).asString
                return ApiResponse(false, code, message)
            }
        }
    }
}
