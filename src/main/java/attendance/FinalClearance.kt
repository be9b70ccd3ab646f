/*
 * One clearance status and note for one season, read by Gson from keys prefixed with
 * "mob_clearance_". Every field is a non-null String except studentId, and the season id is a
 * string too.
 */
package attendance

import com.google.gson.annotations.SerializedName

data class FinalClearance(
    @field:SerializedName("mob_clearance_status")    val status: String,
    @field:SerializedName("mob_clearance_note")    val note: String,
    @field:SerializedName("mob_clearance_season_id")    val seasonId: String,
    @field:SerializedName("mob_clearance_season_name")    val seasonName: String,
    @field:SerializedName("mob_clearance_season_flag")    val seasonFlag: String,
    @field:SerializedName("mob_student_id")    val studentId: String?,
)
