/*
 * Decodes the payload segment of a dot-separated token from URL-safe Base64 and parses it as a
 * JSON object. Each top-level entry is copied into a map: objects and arrays stay as Gson trees,
 * and primitives become strings.
 */
package app.data

import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.nio.charset.Charset

class JwtClaims {

    @JvmField
    val claims: HashMap<String, Any> = hashMapOf()

    companion object {
        @JvmStatic
        fun parse(token: String): JwtClaims {
            val jwtClaims = JwtClaims()

            // A token with fewer than two dot-separated parts throws IndexOutOfBoundsException
            // when the body segment is read.
            val tokenParts = token.split(".")
            // The header is decoded but not used
            val header = String(Base64.decode(tokenParts[0], Base64.URL_SAFE), Charset.defaultCharset())
            val body = String(Base64.decode(tokenParts[1], Base64.URL_SAFE), Charset.defaultCharset())

            val json = JsonParser.parseString(body).asJsonObject

            for (key in json.keySet()) {
                val jsonObject = json.get(key)

                // JSON null is none of these three types, so it is stored as the empty string.
                val value = when {
                    jsonObject is JsonObject -> jsonObject.asJsonObject
                    jsonObject is JsonArray -> jsonObject.asJsonArray
                    // Numbers and booleans also become strings, so a numeric claim 42 is stored as
                    // "42" and callers must convert it back themselves.
                    jsonObject is JsonPrimitive -> jsonObject.asString
                    else -> ""
                }

                jwtClaims.claims[key] = value
            }

            return jwtClaims
        }
    }
}
