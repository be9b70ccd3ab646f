/*
 * Captures List<Any> so Gson can handle untyped JSON arrays.
 */
package app.dao

import com.google.gson.reflect.TypeToken

class ObjectListToken2: TypeToken<List<Any>>()
