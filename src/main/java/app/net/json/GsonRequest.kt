/*
 * Runs a Volley request that sends a JsonObject as a JSON body, attaches a Basic or Bearer
 * Authorization header, and converts replies through the caller's process function. Successful
 * bodies are decoded, parsed as JSON and passed to process, which yields the ApiResponse given to
 * the listener. Error bodies go through the same process function to build a "status: message"
 * error. Connection failures become fixed messages.
 */
package app.net.json

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonObject
import java.net.ConnectException
import java.net.UnknownHostException
import java.nio.charset.Charset

class GsonRequest(method: Int, url: String?, private val basicAuth:String,
                  private val accessToken:String, private val jsonEncoded: JsonObject?,
                  private val process:(JsonElement)-> ApiResponse,
                  private val listener: Response.Listener<ApiResponse>?,
                  errorListener: Response.ErrorListener?) : Request<ApiResponse>(
    method, url, errorListener) {

    override fun deliverResponse(response: ApiResponse) {
        listener?.onResponse(response)
    }

    override fun getBodyContentType(): String{
        return "application/json"
    }

    override fun getBody(): ByteArray {
        Gson().toJson(jsonEncoded).toByteArray(Charsets.UTF_8).apply {
            return this
        }
    }

    override fun getHeaders(): MutableMap<String, String> {
        // Basic auth takes precedence, so with basicAuth "abc" and a token "t" only "Basic abc" is
        // sent, and this map replaces Volley's default headers.
        if(basicAuth.isNotEmpty()){
            return hashMapOf<String, String>().also { map->
                map["Authorization"] = "Basic $basicAuth"
            }
        }
        accessToken.takeIf { it.isNotEmpty() }?.let {
            return hashMapOf<String, String>().also { map->
                map["Authorization"] = "Bearer $it"
            }
        }
        // Both credentials empty, so Volley's default headers apply.
        return super.getHeaders()
    }

    override fun parseNetworkError(volleyError: VolleyError?): VolleyError? {
        return try {
            var body:String? = null
            val networkResponse = volleyError?.networkResponse
            if(networkResponse != null){
                // Uses the charset named in the response headers, falling back to ISO-8859-1, and
                // treats missing data as an empty body.
                body = String(networkResponse.data ?: ByteArray(0),
                    Charset.forName(HttpHeaderParser.parseCharset(networkResponse.headers, "ISO-8859-1")))
            } else {
                volleyError?.also {
                    // With no response, the underlying cause is rethrown so the catches below can
                    // map it. Without a cause the body stays null, parsing fails, and the last
                    // catch returns the original error.
                    it.cause?.also { throw it }
                }
            }
            val response = process(JsonParser.parseString(body))
            // The HTTP status is preferred over the parsed code. For example, a 404 whose parsed
            // message is "Not found" becomes "404: Not found".
            return VolleyError("${networkResponse?.statusCode ?: response.code}: ${response.message}")
        }catch (unHost:UnknownHostException){
            VolleyError("UnknownHostException: There is a problem connecting to server")
        }catch (unHost: ConnectException){
            VolleyError("ConnectException: Timeout while connecting to server")
        }catch (te: TimeoutError){
            VolleyError("TimeoutException: Timeout while waiting server response")
        }catch (e:Exception){
            // Any other failure, including unparsable error bodies, hands back the original error
            // unchanged.
            volleyError
        }
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<ApiResponse> {
        return try {
            // The charset defaults to UTF-8 here, unlike the error path.
            val body = String(response?.data ?: ByteArray(0),
                Charset.forName(HttpHeaderParser.parseCharset(response?.headers, "UTF-8")))
            Response.success(process(JsonParser.parseString(body)),
                HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: Exception) {
            // Every parse or process failure is reported with a "500" prefix, whatever status the
            // server actually sent.
            Response.error(VolleyError("500: ${e.localizedMessage}"))
        }
    }
}
