/*
 * Parses a response whose fields sit at the top level, with no msg_error or code-200 wrapper. Any
 * code field marks a failure. Otherwise the profile is saved to repository.prefDHS and
 * mob_students is stored through answerDao. The result is a success with code 0 only when
 * mob_students is an array or an object.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.model.Person
import app.model.QuestionSettingListToken
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlin.jvm.internal.Lambda
import app.net.json.ApiResponse

internal class CreateAccountParser(
    val repository: DHSRepository
) : Lambda<ApiResponse>(1), Function1<JsonElement, ApiResponse> {
    override fun invoke(element: JsonElement): ApiResponse {
        val jsonObject = element.asJsonObject
        // The presence of code alone means failure, even if its value is 200. Such a body must
        // also carry rules, or asString throws.
        return if (jsonObject.has("code")) {
            ApiResponse(
                false,
                jsonObject.get("code").asInt,
                jsonObject.get("rules").asString
            )
        } else {
            repository.prefDHS.also {
                // isSignedOut is cleared and mob_email is copied into both email and hostEmail.
                it.isSignedOut = false
                it.apiJwt = jsonObject.get("mob_access_token").asString
                it.email = jsonObject.get("mob_email").asString
                it.hostEmail = jsonObject.get("mob_email").asString
                it.firstName = jsonObject.get("mob_first_name").asString
                it.lastName = jsonObject.get("mob_last_name").asString
                it.type = jsonObject.get("mob_type").asString
            }

            // Anything other than an array or object, including a missing mob_students, returns a
            // 500 failure after the prefs have been written.
            when (val data = jsonObject.get("mob_students")) {
                is JsonArray -> {
                    val typeToken = QuestionSettingListToken()

                    val gson = Gson()
                    val listAccounts = gson.fromJson<List<Person>>(data, typeToken.type)

                    // The array branch inserts without deleteAll, while the object branch clears
                    // the table first.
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
        }
    }
}
