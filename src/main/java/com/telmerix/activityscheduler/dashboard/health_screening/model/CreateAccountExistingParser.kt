/*
 * Parses a response carrying an existing account's profile and its mob_students into an
 * ApiResponse. msg_error is checked first. Otherwise a top-level code of 200 leads to the profile
 * being read from the data object into repository.prefDHS and the stored accounts being replaced
 * with mob_students. Any other code builds a failure from the error object. Every success returns
 * code 0 with an empty message.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.model.Person
import app.model.SettingOptionListToken
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlin.jvm.internal.Lambda
import app.net.json.ApiResponse

internal class CreateAccountExistingParser(
    val repository: DHSRepository
) : Lambda<ApiResponse>(1), Function1<JsonElement, ApiResponse> {
    override fun invoke(element: JsonElement): ApiResponse {
        val jsonObject = element.asJsonObject
        if (jsonObject.has("msg_error")) {
            val outerJsonObject = jsonObject.getAsJsonObject("msg_error")
            return ApiResponse(
                false,
                outerJsonObject.get("code").asInt,
                outerJsonObject.get("rules").asString
            )
        } else {
            if (jsonObject.get("code").asInt == 200) {
                // All profile fields are read from data. A missing field makes asString throw
                // after the earlier fields have already been written to prefs.
                val outerJsonObject = jsonObject.getAsJsonObject("data")
                repository.prefDHS.also {
                    it.apiJwt = outerJsonObject.get("mob_access_token").asString
                    it.email = outerJsonObject.get("mob_email").asString
                    it.firstName = outerJsonObject.get("mob_first_name").asString
                    it.lastName = outerJsonObject.get("mob_last_name").asString
                    // hostEmail, isSignedOut and selectedUserId are not touched on this path.
                    it.type = outerJsonObject.get("mob_type").asString
                }

                // An array replaces the stored accounts, an object replaces them with one person,
                // and anything else returns a 500 failure with the prefs already updated.
                return when (val data = outerJsonObject.get("mob_students")) {
                    is JsonArray -> {
                        // The token's type is what lets Gson build a List<Person> from the array.
                        val typeToken = SettingOptionListToken()

                        val gson = Gson()
                        val listAccounts = gson.fromJson<List<Person>>(data, typeToken.type)

                        repository.database.answerDao().also {
                            // deleteAll runs before insertAll so the stored accounts end up
                            // matching mob_students. An empty array therefore leaves no accounts
                            // stored.
                            it.deleteAll()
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
                val outerJsonObject = jsonObject.getAsJsonObject("error")
                // There are only two fallbacks here, mob_code then code and mob_message then
                // rules. The top-level code and error.message are never read, so an error object
                // lacking both code keys throws.
                val code = (outerJsonObject.get("mob_code") ?: outerJsonObject.get("code")).asInt
                val message = (outerJsonObject.get("mob_message") ?: outerJsonObject.get("rules")).asString
                return ApiResponse(false, code, message)
            }
        }
    }
}
