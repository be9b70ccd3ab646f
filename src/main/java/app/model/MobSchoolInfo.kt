/*
 * Describes one school activity entry parsed from mob_ JSON fields, shown by its name in string
 * conversion; value, schoolId and subId are read-only aliases for agls, agl and season. Equality
 * and hashing cover all seven constructor fields, including the private displayFlag and
 * schoolName, which nothing else here reads.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * The empty-string and zero defaults apply only to Kotlin constructor calls; the nullable types
 * still let agl, agls, lowSchoolId and schoolName be null, which equals handles with == and
 * hashCode counts as 0.
 */
class MobSchoolInfo(
        @SerializedName("mob_name")
        val name: String,
        @SerializedName("mob_agl")
        val agl: String? = "",
        @SerializedName("mob_display_flag")
        private var displayFlag: Boolean = false,
        @SerializedName("mob_agls")
        val agls: String? = "",
        @SerializedName("mob_season")
        val season: Int = 0,
        @SerializedName("mob_low_school_id")
        val lowSchoolId: String? = "",
        @SerializedName("mob_school_name")
        private var schoolName: String? = ""
) {
    override fun toString(): String = name

    /** The filter key of an activity (its agls); entries without one are keyed schoolId-subId. */
    val value: String? get() = agls
    val schoolId: String? get() = agl
    val subId: Int get() = season

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MobSchoolInfo) return false

        if (name != other.name) return false
        if (agl != other.agl) return false
        if (displayFlag != other.displayFlag) return false
        if (agls != other.agls) return false
        if (season != other.season) return false
        if (lowSchoolId != other.lowSchoolId) return false
        if (schoolName != other.schoolName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (agl?.hashCode() ?: 0)
        result = 31 * result + (if (displayFlag) 1 else 0)
        result = 31 * result + (agls?.hashCode() ?: 0)
        result = 31 * result + season
        result = 31 * result + (lowSchoolId?.hashCode() ?: 0)
        result = 31 * result + (schoolName?.hashCode() ?: 0)
        return result
    }
}
