/*
 * Turns the JSON reply of a setting update into an ApiResponse. Without msg_error and with code
 * 200, it saves access_token as the JWT, parses data into ScreeningSetting objects, writes each to
 * the local database and returns a success with code 0. Every other reply becomes a failure that
 * carries the server's error code and message.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

import app.net.json.ApiResponse
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.telmerix.activityscheduler.dashboard.health_screening.utils.BooleanIntTypeAdapter
import app.model.ItemListToken
import app.model.JsonFieldReader
import app.model.ScreeningSetting

class DHSRepositoryUpdateSettingResponse(private val repository: DHSRepository) : (Any?) -> Any? {

  override fun invoke(response: Any?): Any? {
    val data = response as JsonElement
    val json = data.asJsonObject

    if (!json.has("msg_error")) {
      val status = json.get("code").asInt

      return if (status == 200) {
        // The JWT is stored before data is parsed, so it is kept even if parsing fails.
        repository.prefDHS.setApiJwt(json.get("access_token").asString)
        val settingsList = json.get("data").asJsonArray
        val listType = ItemListToken().type
        // Primitive boolean fields are read through BooleanIntTypeAdapter.
        val gson = GsonBuilder()
          .registerTypeAdapter(
            Boolean::class.javaPrimitiveType,
            BooleanIntTypeAdapter()
          )
          .create()
        val data = gson.fromJson<List<ScreeningSetting>>(
          settingsList,
          listType
        )
        // Insert settings that could not be updated
        data.forEach {
          if (repository.database.recordDao().update(it) < 1) repository.database.recordDao().insert(it)
        }

        ApiResponse(true, 0, "")
      } else {
        val errors = json.getAsJsonObject("error")
        val errorCode = errors.get("mob_code").asInt
        val errorMes =
          JsonFieldReader.readStringField(errors, "mob_message", "data.get(\"mob_message\").asString")

        ApiResponse(false, errorCode, errorMes)
      }
    } else {
      // msg_error is checked first, so a top-level code is ignored whenever msg_error is present.
      val msgError = json.getAsJsonObject("msg_error")
      val errorCode = msgError.get("code").asInt
      val errorMes = JsonFieldReader.readStringField(msgError, "rules", "data.get(\"rules\").asString")
      return ApiResponse(false, errorCode, errorMes)
    }
  }
}
