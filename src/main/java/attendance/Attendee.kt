/*
 * One student's mark inside an AttendanceBook, read by Gson from keys prefixed with "mob_". Only
 * present and dateChanged are var, so a mark and its change time can be edited in place. The ids,
 * status and dateAdd stay fixed.
 */
package attendance

import com.google.gson.annotations.SerializedName

data class Attendee(
    @field:SerializedName("mob_id")    val id: Int,
    @field:SerializedName("mob_attendance_id")    val attendanceId: Int,
    @field:SerializedName("mob_student_id")    val studentId: Int?,
    @field:SerializedName("mob_student_name")    val studentName: String?,
    @field:SerializedName("mob_present")    var present: String,
    @field:SerializedName("mob_final_clearance")    val finalClearance: String?,
    @field:SerializedName("mob_status")    val status: String,
    @field:SerializedName("mob_uid")    val uid: Int,
    @field:SerializedName("mob_date_add")    val dateAdd: String,
    @field:SerializedName("mob_date_changed")    var dateChanged: String?,
)
