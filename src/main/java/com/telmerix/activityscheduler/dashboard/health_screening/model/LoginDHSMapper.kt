/*
 * Turns the login reply into an ApiResponse and, on success, stores the session in the
 * repository's preferences and the linked accounts in the local database. A reply without a "code"
 * key counts as success: the signed-out flag is cleared, the token and profile strings are saved,
 * and "mob_students" is parsed into Person rows. A reply with "code" becomes a failed response.
 * Preferences are written before the students are read, so they stay saved even when the result is
 * 500.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.model.Person

class LoginDHSMapper(private val repository: DHSRepository)
    : (JsonElement) -> ApiResponse {
    override fun invoke(it: JsonElement): ApiResponse {

        val response         : ApiResponse
        val jsonObject       : JsonObject
        val student          : List<Person>
        var responseData     : String

        // Throws if the reply is not a JSON object. Each field read below also throws if its key
        // is missing, and then no response is returned.
        jsonObject = it.asJsonObject

        if (!jsonObject.has("code")) {

            repository.prefDHS.setSignedOut(false)

            responseData = jsonObject.get("mob_access_token").asString // token
            repository.prefDHS.setApiJwt(responseData)

            responseData = jsonObject.get("mob_email").asString
            repository.prefDHS.setEmail(responseData)

            responseData = jsonObject.get("mob_email").asString // host_email
            repository.prefDHS.setHostEmail(responseData)

            responseData = jsonObject.get("mob_first_name").asString // first_name
            repository.prefDHS.setFirstName(responseData)

            responseData = jsonObject.get("mob_last_name").asString // last_name
            repository.prefDHS.setLastName(responseData)

            responseData = jsonObject.get("mob_type").asString
            repository.prefDHS.setType(responseData)

            val studentsData = jsonObject.get("mob_students")
            val gson = Gson()

            // A JsonArray or a single JsonObject replaces the stored accounts. A missing or
            // non-container value yields 500.
            when(studentsData) {
                is JsonArray -> {

                    // The anonymous TypeToken subclass keeps the List<Person> element type, which
                    // Gson needs in order to build Person objects instead of untyped maps.
                    val token = object : TypeToken<List<Person>>() {}.type
                    student = gson.fromJson(studentsData, token)

                    val dao = repository.database.answerDao()

                    // Deleting first makes the new list replace the stored accounts instead of
                    // adding to them. An empty array leaves the table empty.
                    dao.deleteAll()
                    dao.insertAll(student)

                    response = ApiResponse(true, 0, "")
                }
                is JsonObject -> {

                    val account : Person = gson.fromJson(studentsData, Person::class.java)

                    // A single object is stored as the only account, after every earlier row is
                    // removed.
                    repository.database.answerDao().deleteAll()

                    val dao = repository.database.answerDao()

                    dao.insert(account)

                    response = ApiResponse(true, 0, "")
                }
                else -> {
                    response = ApiResponse(false, 500, "Server error")
                }
            }
            
        } else {
            // Example: {"code": 401, "rules": "text"} gives ApiResponse(false, 401, "text"), and
            // nothing is stored.
            val code = jsonObject.get("code").asInt

            val message = jsonObject.get("rules").asString

            response = ApiResponse(false, code, message)
        }

        return response
    }
}
