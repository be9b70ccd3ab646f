/*
 * Converts student lists to and from JSON with Gson, with each direction using its own captured
 * List<Student> type.
 */
package app.dao

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StudentListConverter {

    class StudentListToJsonType: TypeToken<List<Student>>()
    class StudentListFromJsonType: TypeToken<List<Student>>()

    /**
     * A null list gives an empty string rather than JSON.
     */
    fun toJson(objectList: List<Student>?) : String {
        return objectList?.let {
            val gson = Gson()
            val type = StudentListToJsonType().type
            gson.toJson(objectList, type)

        } ?: ""
    }

    /**
     * Decodes a JSON array into Student objects without further checks.
     */
    fun fromJson(json: String) : List<Student> {
        val gson = Gson()
        val type = StudentListFromJsonType().type
        return gson.fromJson(json, type)
    }
}
