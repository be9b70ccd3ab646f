package com.telmerix.activityscheduler.dashboard.new_attendance.model

import attendance.AttendanceBook
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads one attendance book of mobGetAttendance; a book that names no school belongs to the
 * school the list was asked for.
 */
class CustomAttendanceDeserializer(private val schoolId: Int) : JsonDeserializer<AttendanceBook> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AttendanceBook {
        val book = Gson().fromJson(json, AttendanceBook::class.java)
        return if (book.schoolId == null) book.copy(schoolId = schoolId) else book
    }
}
