/*
 * Room type converter that stores a nullable Attendee list as one JSON text column and rebuilds it
 * with Gson.
 */
package attendance

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AttendeeListConverter {

    @TypeConverter
    fun toJson(list: List<Attendee>?): String {
        // A null list is stored as an empty string, which Gson reads back as null.
        return if (list != null) {
            val attendeeListType = object : TypeToken<List<Attendee?>?>() {}.type
            Gson().toJson(list, attendeeListType)
        } else {
            ""
        }
    }

    @TypeConverter
    fun fromJson(json: String): List<Attendee>? {
        val attendeeListType = object : TypeToken<List<Attendee?>?>() {}.type
        return Gson().fromJson<List<Attendee>>(json, attendeeListType)
    }
}
