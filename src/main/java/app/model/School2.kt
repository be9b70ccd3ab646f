/*
 * Represents a school and its conference, parsed from mob_ keys, plus a local isSelected flag.
 * When Gson is set to honour only @Expose fields, isSelected is neither read nor written.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class School2(
    @Expose
    @SerializedName(value = "mob_school_id")
    val schoolId: Long,
    @Expose
    @SerializedName(value = "mob_conference_id")
    val conferenceId: Long,
    @Expose
    @SerializedName(value = "mob_school_name")
    val schoolName: String,
    @Expose
    @SerializedName(value = "mob_conference_name")
    private val conferenceName: String,
    var isSelected: Boolean,
) {
    /**
     * Shows only the school name, so ids and conference stay out of the display text.
     */
    override fun toString(): String = schoolName
}
