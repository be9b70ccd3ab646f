/*
 * Captures Map<String, Any> so Gson can decode JSON objects as maps.
 */
package app.dao

import com.google.gson.reflect.TypeToken

class MapTypeToken: TypeToken<Map<String, Any>>()
