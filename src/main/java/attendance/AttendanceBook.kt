/*
 * Holds one attendance record for an event date, mapped by Gson from JSON keys prefixed with
 * "mob_", with the students' marks nested as a list of Attendee. Only date is a non-null property.
 * The var properties (relatedAgl, title, note, students and seasonOrder) can be changed after the
 * record is loaded.
 */
package attendance

import com.google.gson.annotations.SerializedName

/**
 * seasonOrder is declared in the body, so equals, hashCode, copy and toString ignore it. groupKey
 * writes a null activity or gender id as "null", so activity 3, gender null and level null give
 * "3_null_0".
 */
data class AttendanceBook(
    @field:SerializedName("mob_id")     val id: Long?,
    @field:SerializedName("mob_date")    val date: String,
    @field:SerializedName("mob_time")    val time: String?,
    @field:SerializedName("mob_attendance_date")    val attendanceDate: String?,
    @field:SerializedName("mob_event_id")    val eventId:  Long?,
    @field:SerializedName("mob_event_date_id")    val eventDateId:  Long?,
    @field:SerializedName("mob_event_date")    val eventDate: String?,
    @field:SerializedName("mob_event_time")    val eventTime: String?,
    @field:SerializedName("mob_event_type")    val eventType: String?,
    @field:SerializedName("mob_activity_id")    val activityId: Int?,
    @field:SerializedName("mob_gender_id")    val genderId: Int?,
    @field:SerializedName("mob_level_id")    val levelId: Int?,
    @field:SerializedName("mob_activity_name")    val activityName: String?,
    @field:SerializedName("mob_gender_name")    val genderName: String?,
    @field:SerializedName("mob_level_name")    val levelName: String?,
    @field:SerializedName("mob_season")    val seasonId: String?,
    @field:SerializedName("mob_season_name")    val seasonName: String?,
    @field:SerializedName("mob_related_agl")    var relatedAgl:String?,
    @field:SerializedName("mob_location")    val location: String?,
    @field:SerializedName("mob_opponents")    val opponents: String?,
    @field:SerializedName("mob_school_year")    val schoolYear: Int?,
    @field:SerializedName("mob_title")    var title: String?,
    @field:SerializedName("mob_note")    var note: String?,
    @field:SerializedName("mob_status")    val status: String?,
    @field:SerializedName("mob_students")    var students: List<Attendee>?,
    @field:SerializedName("mob_school_id") val schoolId: Int?,
) {
    // Key made of activity, gender and level ids; a missing level counts as 0
    val groupKey: String
        get() = "${activityId}_${genderId}_${levelId?:0}"

    // Position of the season in the school year (the report filter orders seasons by it); not stored locally
    @field:SerializedName("mob_season_order") var seasonOrder: Int? = null
}
