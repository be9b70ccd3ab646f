/*
 * Attendance mark sent back as plain unprefixed keys: id, present, final_clearance and status.
 * When Kotlin code builds it without a status, status is "normal".
 */
package attendance

import com.google.gson.annotations.SerializedName

data class SavingAttendee(
    @field:SerializedName("id")
    val id: Int,
    @field:SerializedName("present")
    val present: String,
    @field:SerializedName("final_clearance")
    val finalClearance: String,
    @SerializedName("status")
    val status: String = "normal"
)
