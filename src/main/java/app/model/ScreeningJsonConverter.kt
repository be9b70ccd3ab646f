/*
 * Turns a list of screening answers into a Gson JSON string for a Room column, storing an absent
 * list as an empty string.
 */
package app.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ScreeningJsonConverter {
    //convert ScreeningAnswer to json for room
    @TypeConverter
    fun toJson(list: List<ScreeningAnswer>?): String {
        return if (list != null){
            val type = object: TypeToken<List<ScreeningAnswer>>(){}.type
            Gson().toJson(list, type)
        }else
            ""
    }
}
