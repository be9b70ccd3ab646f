/*
 * Turns a map into JSON text for Room; only this direction is defined here.
 */
package app.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MapSerializer {
    // Null maps are stored as an empty string.
    @TypeConverter
    fun toJson(map: Map<String, Any>?): String {
        if (map != null) {
            val gson = Gson()
            // The anonymous TypeToken keeps the Map<String, Any> type that erasure would otherwise
            // lose.
            val type = object : TypeToken<Map<String, Any>>() {}.type
            return gson.toJson(map, type)
        }
        return ""
    }
}
