/*
 * Sends backend calls as JSON POST requests on one shared Volley queue. Each public form, whether
 * Kotlin or Java static, ends in the private companion send. That send turns the param pairs into
 * a JSON object, wraps it with the resource name, and passes token, Basic credentials, process,
 * result and error to GsonRequest. Endpoint helpers such as getAccounts only fix the resource name
 * and param keys. Calls return at once, and results arrive later through the callbacks.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.network

import android.content.Context
import android.util.Base64
import app.net.json.ApiResponse
import app.net.json.GsonRequest
import app.net.json.ResponseCallbackAdapter
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class APIService(context: Context) {

  /**
   * Built on first access, from the application context of the context given to the constructor.
   */
  val requestQueue: RequestQueue by lazy {
    Volley.newRequestQueue(context.applicationContext)
  }

  companion object {

    @Volatile private var instance: APIService? = null

    /**
     * The volatile field is checked once without a lock and again inside synchronized, so only one
     * service is built. A context passed by any later caller is ignored.
     */
    fun getInstance(context: Context) =
      instance ?: synchronized(this) {
        instance ?: APIService(context).also { instance = it }
      }

    /**
     * The call form Java callers use: bit 32 of defaults leaves out the token, bit 64 the basic
     * credentials.
     */
    @JvmStatic
    fun send(service: APIService, resource: String, process: (JsonElement) -> ApiResponse,
      result: (ApiResponse) -> Unit, error: (String) -> Unit, params: Array<out Pair<String, Any?>>,
      token: String?, basicAuth: String?, defaults: Int) =
      send(service, resource, process, result, error, params,
        if (defaults and 32 != 0) "" else token ?: "", if (defaults and 64 != 0) "" else basicAuth ?: "")

    /**
     * Java-visible alias that forwards unchanged to the defaults send, so the same bits apply:
     * defaults 96 (32 plus 64) sends neither credential. Defaults 0 sends both, with null turned
     * into an empty string.
     */
    @JvmStatic
    fun request(service: APIService, resource: String, process: (JsonElement) -> ApiResponse,
      result: (ApiResponse) -> Unit, error: (String) -> Unit, params: Array<out Pair<String, Any?>>,
      token: String?, basicAuth: String?, defaults: Int) =
      send(service, resource, process, result, error, params, token, basicAuth, defaults)

    /**
     * A second alias with the same forwarding and bit rules.
     */
    @JvmStatic
    fun callWithDefaults(service: APIService, resource: String, process: (JsonElement) -> ApiResponse,
      result: (ApiResponse) -> Unit, error: (String) -> Unit, params: Array<out Pair<String, Any?>>,
      token: String?, basicAuth: String?, defaults: Int) =
      send(service, resource, process, result, error, params, token, basicAuth, defaults)

    /**
     * Every call form ends here; an omitted token or basicAuth is the empty string.
     */
    private fun send(service: APIService, resource: String, process: (JsonElement) -> ApiResponse,
      result: (ApiResponse) -> Unit, error: (String) -> Unit,
      params: Array<out Pair<String, Any?>>, token: String = "", basicAuth: String = "") {
      val paramsJson = JsonObject()

      // Pairs are copied in order, so a repeated key keeps its last value.
      for (i in 0 until params.size) {
        // Only JsonElement, String, Float, Int and Boolean values reach the JSON; anything else,
        // including null, Long and Double, is dropped without notice.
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

      // The body is always an object holding resource and params. For example, resource
      // mobDhsGetAccounts carries its six account fields under params.
      var requestJson = JsonObject()
      requestJson.addProperty("resource", resource)
      requestJson.add("params", paramsJson)

      requestJson.toString()

      val url = com.telmerix.activityscheduler.BuildConfig.BACKEND_URL
      // The ApiResponse given to the listener goes to result; a transport error with no message
      // reaches error as an empty string.
      val gsonRequest = GsonRequest(Request.Method.POST, url, basicAuth, token, requestJson,
        process, Response.Listener { result(it) }, Response.ErrorListener { error(it.message ?: "") }
      )

      // Uses a 60000 ms timeout with 0 retries and multiplier 1, so a timed-out call is not resent
      // and goes to error once.
      gsonRequest.setRetryPolicy(DefaultRetryPolicy(60000, 0, 1f))
      // Queuing sends asynchronously; this returns before any callback runs.
      service.requestQueue.add(gsonRequest)
    }
  }

  /**
   * The call forms of the callers. A token is a JWT sent as Bearer; authorization, auth, encoding
   * and basicAuth carry Basic credentials.
   */
  fun send(resource: String, converter: (JsonElement) -> ApiResponse, onSuccess: (ApiResponse) -> Unit,
    onError: (String) -> Unit, params: Array<out Pair<String, Any?>>, token: String = "",
    authorization: String = "", auth: String = "", encoding: String = "", basicAuth: String = "") =
    send(this, resource, converter, onSuccess, onError, params, token,
      authorization.ifEmpty { auth.ifEmpty { encoding.ifEmpty { basicAuth } } })

  /**
   * JvmName avoids a JVM signature clash with the Array form below. After the varargs, token can
   * only be given by name, and no Basic credentials are sent.
   */
  @JvmName("sendPairs")
  fun send(resource: String, process: (JsonElement) -> ApiResponse, result: (ApiResponse) -> Unit,
    error: (String) -> Unit, vararg params: Pair<String, Any?>, token: String = "") =
    send(this, resource, process, result, error, params, token)

  /**
   * Requires a JWT and sends no Basic credentials.
   */
  fun send(webServiceId: String, callbackProcess: (JsonElement) -> ApiResponse,
    callbackResult: (ApiResponse) -> Unit, callbackError: (String) -> Unit,
    parameters: Array<out Pair<String, Any?>>, jwt: String) =
    send(this, webServiceId, callbackProcess, callbackResult, callbackError, parameters, jwt)

  /**
   * Takes a required user token plus optional Basic credentials.
   */
  fun send(name: String, onResult: (JsonElement) -> ApiResponse, onSuccess: (ApiResponse) -> Unit,
    onError: (String) -> Unit, params: Array<out Pair<String, Any?>>, userToken: String,
    basicAuth: String = "") =
    send(this, name, onResult, onSuccess, onError, params, userToken, basicAuth)

  /**
   * authorization wins over auth: authorization "" with auth "abc" sends "abc", and when both are
   * set, authorization is sent.
   */
  fun request(resource: String, process: (JsonElement) -> ApiResponse, onSuccess: (ApiResponse) -> Unit,
    onError: (String) -> Unit, params: Array<out Pair<String, Any?>>, token: String = "",
    authorization: String = "", auth: String = "") =
    send(this, resource, process, onSuccess, onError, params, token, authorization.ifEmpty { auth })

  /**
   * Lists accounts through mobDhsGetAccounts using the token only; the filters are sent even when
   * empty.
   */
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

  /**
   * Fetches settings with Basic credentials and no token.
   */
  fun getScreeningSettings(confId: String, schoolId: String, settingId: String,
    process: (JsonElement) -> ApiResponse,
    result: (ApiResponse) -> Unit, error: (String) -> Unit) {
    val params = arrayOf<Pair<String, Any>>("mob_conf_genie" to confId,
      "mob_school_id" to schoolId,
      "mob_setting_id" to settingId
    )

    // The Basic credentials are this string Base64-encoded with NO_WRAP, so no line break is
    // added, then read back as text.
    val credentials = "api-client@service.example:YOUR_API_SECRET"
    val basicAuth = Base64.encode(credentials.toByteArray(), Base64.NO_WRAP).toString(Charsets.UTF_8)

    send(this, "mobDhsGetScreeningSettings", process, result, error, params,
      basicAuth = basicAuth
    )
  }

  /**
   * Every filter, including limit and page, is a String, so the JSON carries them as strings,
   * never as numbers.
   */
  fun getDHSScreening(token: String, confId: String, schoolId: String, participantType: String,
    schoolYear: String, status: String, date: String, activity: String, orderBy: String,
    studentId: String, userId: String, limit: String, page: String, query: String, grade: String,
    process: (JsonElement) -> ApiResponse,
    result: (ApiResponse) -> Unit, error: (String) -> Unit) {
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
