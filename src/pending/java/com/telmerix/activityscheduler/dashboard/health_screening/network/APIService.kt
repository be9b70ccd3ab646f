package com.telmerix.activityscheduler.dashboard.health_screening.network

import android.content.Context
import android.util.Base64
import app.net.json.ApiResponse
import app.net.json.GsonRequest
import app.net.json.ResponseCallbackAdapter
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Wraps one shared Volley queue. Every call posts to the same URL, and the "resource" name selects
 * the operation.
 */
class APIService(context: Context) {

  /**
   * The queue is built on first use from the application context, so it never holds an Activity.
   */
  private val requestQueue: RequestQueue by lazy {
    Volley.newRequestQueue(context.applicationContext)
  }

  companion object {

    @Volatile private var instance: APIService? = null

    fun getInstance(context: Context) =
      instance ?: synchronized(this) {
        instance ?: APIService(context).also { instance = it }
      }

    private fun send(service: APIService, resource: String, process: (JsonElement) -> ApiResponse,
      result: (ApiResponse) -> Unit, error: (String) -> Unit,
      params: Array<Pair<String, Any>>, token: String = "", basicAuth: String = "") {
      val paramsJson = JsonObject()

      for (i in 0 until params.size) {
        // Values of other types, such as Long or Double, are left out of params.
        when (params[i].second) {
          is JsonElement -> {
            paramsJson.add(params[i].first, params[i].second as JsonElement)
          }
          is String -> {
            paramsJson.addProperty(params[i].first, params[i].second as String)
          }
          is Float -> {
            paramsJson.addProperty(params[i].first, params[i].second as Float)
          }
          is Int -> {
            paramsJson.addProperty(params[i].first, params[i].second as Int)
          }
          is Boolean -> {
            val primitive = JsonPrimitive(params[i].second as Boolean)
            paramsJson.add(params[i].first, primitive)
          }
          else -> Unit
        }
      }

      // Body shape: {"resource": "<name>", "params": {...}}.
      var requestJson = JsonObject()
      requestJson.addProperty("resource", resource)
      requestJson.add("params", paramsJson)

      requestJson.toString()

      val url = "https://api.activity-portal.example/json_gen/json_page/index"
      val gsonRequest = GsonRequest(Request.Method.POST, url, basicAuth, token, requestJson,
        process, ResponseCallbackAdapter(result, 0), ResponseCallbackAdapter(error, 1)
      )

      // Uses a 60000 ms timeout and 0 retries, so each POST is sent at most once. The backoff
      // multiplier has no effect without retries.
      gsonRequest.setRetryPolicy(DefaultRetryPolicy(60000, 0, 1f))
      service.requestQueue.add(gsonRequest)
    }
  }

  fun getAccounts(token: String, confId: String, schoolId: String, email: String,
    firstName: String, lastName: String, participantType: String,
    process: (JsonElement) -> ApiResponse,
    result: (ApiResponse) -> Unit, error: (String) -> Unit) {
    val params = arrayOf<Pair<String, Any>>("mob_conf_genie" to confId,
      "mob_school_id" to schoolId,
      "mob_filter_email" to email,
      "mob_filter_first_name" to firstName,
      "mob_filter_last_name" to lastName,
      "mob_filter_type" to participantType
    )

    send(this, "mobDhsGetAccounts", process, result, error, params, token)
  }

  fun getScreeningSettings(confId: String, schoolId: String, settingId: String,
    process: (JsonElement) -> ApiResponse,
    result: (ApiResponse) -> Unit, error: (String) -> Unit) {
    val params = arrayOf<Pair<String, Any>>("mob_conf_genie" to confId,
      "mob_school_id" to schoolId,
      "mob_setting_id" to settingId
    )

    val credentials = "api-client@service.example:YOUR_API_SECRET"
    // NO_WRAP keeps the encoded value on one line, as a header value requires.
    val tmp = Base64.encode(credentials.toByteArray(), Base64.NO_WRAP).toString(Charsets.UTF_8)
    val basicAuth = tmp

    // This call authenticates with basic auth; token keeps its "" default.
    send(this, "mobDhsGetScreeningSettings", process, result, error, params,
      basicAuth = basicAuth
    )
  }

  fun getScreenings(token: String, confId: String, schoolId: String, participantType: String,
    schoolYear: String, status: String, date: String, activity: String, orderBy: String,
    studentId: String, userId: String, limit: String, page: String, query: String, grade: String,
    process: (JsonElement) -> ApiResponse,
    result: (ApiResponse) -> Unit, error: (String) -> Unit) {
    // Every filter is sent as a string, including limit and page, e.g. "20" rather than 20.
    val params = arrayOf<Pair<String, Any>>("mob_conf_genie" to confId,
      "mob_school_id" to schoolId,
      "mob_type" to participantType,
      "mob_school_year" to schoolYear,
      "mob_status" to status,
      "mob_date" to date,
      "mob_activity" to activity,
      "mob_order_by" to orderBy,
      "mob_student_id" to studentId,
      "mob_user_id" to userId,
      "mob_limit" to limit,
      "mob_page" to page,
      "mob_name" to query,
      "mob_grade" to grade
    )

    send(this, "mobDhsGetScreenings", process, result, error, params, token)
  }
}
