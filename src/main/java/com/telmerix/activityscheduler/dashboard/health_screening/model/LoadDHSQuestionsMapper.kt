/*
 * Turns the screening questions reply into an ApiResponse with no data, storing the questions
 * through reportDao. A code-200 reply saves the access_token, then parses data with
 * BooleanIntTypeAdapter registered for primitive boolean fields. It inserts all entries and
 * succeeds only if at least one came back. A 404 and other codes become failures.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.telmerix.activityscheduler.dashboard.health_screening.utils.BooleanIntTypeAdapter
import app.model.ScreeningQuestionListToken
import app.model.ScreeningQuestion
import app.net.json.ApiResponse

class LoadDHSQuestionsMapper(private val repository: DHSRepository) : Function1<JsonElement, ApiResponse> {

    override fun invoke(it: JsonElement): ApiResponse {
        val jsonObject = it.asJsonObject
        if (!jsonObject.has("msg_error")) {
            when (val code = jsonObject.get("code").asInt) {
                200 -> {
                    repository.prefDHS.setApiJwt(jsonObject.get("access_token").asString)
                    // A data value that is not an array throws ClassCastException at this cast.
                    val data = jsonObject.get("data") as JsonArray?
                    val builder = GsonBuilder()
                    builder.registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanIntTypeAdapter())
                    val entries =
                        builder.create().fromJson(data, ScreeningQuestionListToken().type)
                                as List<ScreeningQuestion>
                    val dao = repository.database.reportDao()
                    // insertAll runs before the emptiness check, so an empty list still reaches
                    // the DAO before the 404 reply is returned.
                    dao.insertAll(entries)
                    if (entries.isNotEmpty()) return ApiResponse(true, 0, "")
                    else return ApiResponse(false, 404, "No question data")
                }
                // A 404 is handled without reading the error object, which every other non-200
                // code requires.
                404 -> return ApiResponse(false, code, "No question data")
                else -> {
                    val error = jsonObject.getAsJsonObject("error")
                    val errorCode = error.get("mob_code").asInt
                    val msg = error.get("mob_message").asString
                    return ApiResponse(false, errorCode, msg)
                }
            }
        } else {
            val error = jsonObject.getAsJsonObject("msg_error")
            val code = error.get("code").asInt
            val msg = error.get("rules").asString
            return ApiResponse(false, code, msg)
        }
    }
}
