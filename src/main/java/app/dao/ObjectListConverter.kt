/*
 * Serializes a list of arbitrary objects to JSON with Gson, passing a captured List<Any> type.
 */
package app.dao

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ObjectListConverter {

    class ObjectListToJsonType: TypeToken<List<Any>>()

    fun toJson(objectList: List<Any>?) : String {
        /**
         * A null list gives an empty string rather than JSON.
         */
        return objectList?.let {
            val gson = Gson()
            val type = ObjectListToJsonType().type
            gson.toJson(objectList, type)

        } ?: ""
    }
}
