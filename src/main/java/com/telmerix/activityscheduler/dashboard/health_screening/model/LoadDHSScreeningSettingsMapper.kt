/*
 * Turns the screening settings reply into an ApiResponse with no data, after writing the settings
 * through recordDao. Unlike the other mappers here, it reads no code, msg_error or access_token.
 * An array is inserted with insertAll, a single object updates one stored setting, and any other
 * JSON element fails with 500.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.telmerix.activityscheduler.dashboard.health_screening.utils.BooleanIntTypeAdapter
import app.model.SchoolYearListToken
import app.model.ScreeningSetting
import app.net.json.ApiResponse

class LoadDHSScreeningSettingsMapper(private val repository: DHSRepository) :
    Function1<JsonElement, ApiResponse> {

    override fun invoke(it: JsonElement): ApiResponse {
        when (it) {
            is JsonArray -> {
                val jsonArray = it.asJsonArray
                val builder = GsonBuilder()
                builder.registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanIntTypeAdapter())
                // Both branches register BooleanIntTypeAdapter for primitive boolean fields before
                // parsing.
                val settings = builder.create().fromJson(jsonArray, SchoolYearListToken().type)
                        as List<ScreeningSetting>
                repository.database.recordDao().insertAll(settings)
                return ApiResponse(true, 0, "")
            }
            is JsonObject -> {
                val jsonObject = it.asJsonObject
                val builder = GsonBuilder()
                builder.registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanIntTypeAdapter())
                val gson = builder.create()
                val setting = gson.fromJson(jsonObject, ScreeningSetting::class.java)
                // A single object updates the stored setting with the same id.
                repository.database.recordDao().update(setting)
                return ApiResponse(true, 0, "")
            }
        }
        // This line is reached only for a JSON null or a primitive, since both branches above
        // return.
        return ApiResponse(false, 500, "Server Error")
    }
}
