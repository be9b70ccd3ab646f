/*
 * Carries the parameters of a report request. The private mob_ fields are what Gson writes, and
 * the JSON key for flag is mob_status. The id, name and entries fields are @Transient, so Gson
 * skips them and they are used only inside the app. All fields still count in the data class
 * equals and hashCode.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class ReportData(
    @Transient val id: String,
    @SerializedName("mob_type")
    private val type: String,
    @SerializedName("mob_date")
    private val date: String,
    @SerializedName("mob_agls")
    private val agls: String,
    @SerializedName("mob_school_year")
    private val schoolYear: String,
    @SerializedName("mob_status")
    private val flag: String,
    @SerializedName("mob_student_id")
    private val studentId: String,
    @SerializedName("mob_user_id")
    private val userId: String,
    @SerializedName("mob_order_by")
    private val orderBy: String,
    @SerializedName("mob_date_range")
    private val dateRange: String,
    @Transient val name: String,
    @Transient val entries: List<Pair<String, String>>,
)
