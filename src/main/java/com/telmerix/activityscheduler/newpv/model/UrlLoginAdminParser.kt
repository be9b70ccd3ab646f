package com.telmerix.activityscheduler.newpv.model

import com.google.gson.JsonElement
import app.net.json.ApiResponse

/**
 * Reads the admin login URL from the raw JSON response, stores it
 * and maps the result to a standardized ApiResponse.
 */
class UrlLoginAdminParser(
    private val repository: Repository
) : (JsonElement) -> ApiResponse {
    override fun invoke(json: JsonElement): ApiResponse {
        // Throws instead of returning a failure if the JSON is not an object or the key is absent
        // or null.
        val jsonObject = json.asJsonObject
        val url = jsonObject.get("mob_login_admin_url").asString
        repository.prefSetup.setAdminUrl(url)
        repository.prefSetup.commit2()
        return ApiResponse(true, 0, "")
    }
}
