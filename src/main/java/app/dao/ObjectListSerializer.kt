/*
 * Writes a list of arbitrary objects as JSON text when Room stores it.
 */
package app.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ObjectListSerializer {

    // Null lists are stored as an empty string.
    @TypeConverter
    fun toJson(objectList: List<Any>?): String {
        if (objectList != null) {
            val gson = Gson()
            // The TypeToken subclass carries List<Any> at runtime, so Gson knows the declared
            // type.
            val type = object : TypeToken<List<Any>>() {}.type
            return gson.toJson(objectList, type)
        }
        return ""
    }
}
