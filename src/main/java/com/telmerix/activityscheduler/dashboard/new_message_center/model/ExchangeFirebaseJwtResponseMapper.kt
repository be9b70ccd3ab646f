/*
 * Maps the reply of the Firebase JWT exchange to an ApiResponse and, on success, stores the
 * session in repository prefs. Success is signalled by the absence of a "code" field. The token,
 * email, names, type and user id are written before the students are parsed. The result carries
 * the students as a list, or a failure built from "code" and "rules".
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.messaging.ItemListTypeToken
import app.model.Person

internal class ExchangeFirebaseJwtResponseMapper(
    private val repository: Repository,
) : Function1<JsonElement, ApiResponse> {

    override fun invoke(json: JsonElement): ApiResponse {
        val jsonObject: JsonObject = json.asJsonObject
        return if (!jsonObject.has("code")) {
            repository.prefs.setSignedOut(false)

            with(repository.prefs) {

                val jwt: String = jsonObject.get("mob_access_token").asString
                setApiJwt(jwt)

                val email: String = jsonObject.get("mob_email").asString
                setEmail(email)
                // The same email is saved both as the user's email and as the host email.
                setHostEmail(email)

                val mobFirstName: String = jsonObject.get("mob_first_name").asString
                setFirstName(mobFirstName)

                setLastName(jsonObject.get("mob_last_name").asString)
                setType(jsonObject.get("mob_type").asString)

                // The id arrives as a string, and a non-numeric value such as "abc" becomes 0L.
                val selectedUserId: Long = jsonObject.get("mob_user_id")
                    .asString
                    .toLongOrNull() ?: 0L

                setSelectedUserId(selectedUserId)

                // Students are parsed only after every pref is written, so a "Server error" result
                // below still leaves the new session stored.
                val studentsJson = jsonObject.get("mob_students")

                // Students arrive either as an array or as a single object
                when (studentsJson) {

                    is JsonArray -> {
                        // An array is decoded with the element type that ItemListTypeToken
                        // supplies.
                        val itemType = ItemListTypeToken().type
                        val students: List<Any> = Gson().fromJson(studentsJson, itemType)

                        ApiResponse(true, 0, "", students)
                    }

                    is JsonObject -> {
                        // A lone object is wrapped in a one-item list, so a success result always
                        // carries a list.
                        val person: Person = Gson().fromJson(studentsJson, Person::class.java)

                        ApiResponse(true, 0, "", listOf(person))
                    }

                    else -> ApiResponse(false, 500, "Server error")
                }
            }
        } else {
            // Failure replies carry their text in "rules", which becomes the ApiResponse message.
            val code = jsonObject.get("code").asInt
            val rules = jsonObject.get("rules").asString
            ApiResponse(false, code, rules)
        }
    }
}
