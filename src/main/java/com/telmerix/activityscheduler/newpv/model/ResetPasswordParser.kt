/*
 * Turns the reset-password JSON reply into an ApiResponse. A success flag gives success with code
 * 0, any other flag gives 403 with the server's mob_msg, and a non-object root gives 500.
 */
package com.telmerix.activityscheduler.newpv.model

import app.net.json.ApiResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object ResetPasswordParser : (JsonElement) -> ApiResponse {
    override fun invoke(root: JsonElement): ApiResponse {
        return if (root is JsonObject) {
            val jsonObject = root.asJsonObject
            if (jsonObject["mob_succes_flag"].asString == "success") {
                ApiResponse(true, 0, "")
            } else {
                ApiResponse(false, 403, jsonObject["mob_msg"].asString)
            }
        } else {
            ApiResponse(false, 500, "Server error")
        }
    }
}
