/*
 * Writes a Staff list as JSON text for Room.
 */
package app.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StaffListSerializer {
    // Null lists are stored as an empty string.
    @TypeConverter
    fun toJson(staffs: List<Staff>?): String {
        if (staffs != null) {
            val gson = Gson()
            // The TypeToken keeps List<Staff> at runtime, so Gson writes each Staff's fields under
            // their mob_ names.
            val type = object : TypeToken<List<Staff>>() {}.type
            return gson.toJson(staffs, type)
        }
        return ""
    }
}
