/*
 * The roster entry for one student, decoded by Gson from mob_roster_* and related keys.
 */
package app.dao

import com.google.gson.annotations.SerializedName

data class Student(
    @SerializedName("mob_roster_number")
    val rosterNumber: String?,
    @SerializedName("mob_roster_name")
    val rosterName: String,
    @SerializedName("mob_roster_position")
    val rosterPosition: String,
    @SerializedName("mob_roster_grade")
    val rosterGrade: String,
    @SerializedName("mob_roster_height")
    val rosterHeight: String,
    @SerializedName("mob_roster_weight")
    val rosterWeight: String,
    @SerializedName("mob_student_id")
    val studentId: String?,
    @SerializedName("mob_url_picture")
    val urlPicture: String?,
    @SerializedName("mob_physical_date")
    val physicalDate: String?,
    @SerializedName("mob_fee_paid")
    val feePaid: String?,
    @SerializedName("mob_eligibility")
    val eligibility: String?,
    @SerializedName("mob_school_id")
    val schoolId: String?,
    @SerializedName("mob_school_name")
    val schoolName: String?
)
