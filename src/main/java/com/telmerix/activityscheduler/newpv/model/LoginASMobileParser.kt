/*
 * Maps a mobile login response to an ApiResponse. Only a JSON object whose "mob_msg" is "succeed"
 * gives success, carrying a LoginDetail. Any other mob_msg becomes a 403 failure, and a body that
 * is not an object becomes a 500 failure.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.dao.LoginDetail
import app.net.json.ApiResponse

/**
 * Parses the raw JSON response from the loginASMobile API endpoint
 * and maps it to a standardized ApiResponse.
 */
class LoginASMobileParser : (JsonElement) -> ApiResponse {
    override fun invoke(json: JsonElement): ApiResponse = when {
        json is JsonObject -> when (json["mob_msg"].asString) {
            "succeed" -> {
                // LoginDetail is built by CustomLoginDetailDeserializer, which is registered for
                // that type, rather than by Gson's default field mapping.
                val loginDetail = GsonBuilder()
                    .registerTypeAdapter(LoginDetail::class.java, CustomLoginDetailDeserializer())
                    .create()
                    .fromJson(json.asJsonObject, LoginDetail::class.java)
                ApiResponse(true, 0, "", loginDetail)
            }

            else -> ApiResponse(false, 403, "Incorrect username or password")
        }

        else -> ApiResponse(false, 500, "Server error")
    }
}
