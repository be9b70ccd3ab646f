/*
 * Writes a string list as JSON array text.
 */
package app.dao

import androidx.room.TypeConverter
import com.google.gson.Gson

class StringListSerializer {

    @TypeConverter
    fun toJsonArray(list: List<String>): String {
        // For example, a and b give ["a","b"], and an empty list gives [].
        return Gson().toJsonTree(list).asJsonArray.toString()
    }
}
