package app.messaging

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Lets Room keep a List<Content> in one TEXT column as a Gson JSON array.
 */
class ContentConverter {

    @TypeConverter
    fun toJson(value: List<Content>?): String {
       // A null list is stored as an empty string rather than SQL NULL.
       return if(value != null){
           // The anonymous TypeToken keeps the Content element type, which erasure would otherwise
           // drop.
           val type = object : TypeToken<List<Content>>() {}.type
           Gson().toJson(value, type)
       }else{
           ""
       }
    }

    @TypeConverter
    fun fromJson(json: String): List<Content> {
        val type = object : TypeToken<List<Content>>() {}.type
        // The empty string toJson writes for a null list reads back as an empty list.
        return Gson().fromJson(json, type) ?: emptyList()
    }

}
