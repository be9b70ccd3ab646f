package app.data

import android.util.Base64
import com.google.gson.e_2
import com.google.gson.j_2
import com.google.gson.k_2
import com.google.gson.l_2
import java.nio.charset.Charset

class JwtClaims {

    val claims: HashMap<String, Any> = hashMapOf()

    companion object {
        @JvmStatic
        fun parse(token: String): JwtClaims {
            val jwtClaims = JwtClaims()

            // A token with fewer than two dot-separated parts throws IndexOutOfBoundsException at
            // the body lookup.
            val tokenParts = token.split(".")
            // The header is decoded but not used
            val header = String(Base64.decode(tokenParts[0], Base64.URL_SAFE), Charset.defaultCharset())
            // URL_SAFE decoding matches the base64url segments of a JWT.
            val body = String(Base64.decode(tokenParts[1], Base64.URL_SAFE), Charset.defaultCharset())

            val json = k_2.b(body).c()

            for (key in json.a.keys) {
                val jsonObject = json.i(key)

                // Values of any other JSON kind are stored as an empty string.
                val value = when {
                    jsonObject is j_2 -> jsonObject.c()
                    jsonObject is e_2 -> jsonObject.b()
                    jsonObject is l_2 -> jsonObject.e()
                    else -> ""
                }

                jwtClaims.claims[key] = value
            }

            return jwtClaims
        }
    }
}
