/*
 * Carries one screening configuration keyed by a setting id, conference and school, parsed from
 * mob_ JSON fields, with a set of boolean flags, a float limit and optional flag e-mail and prompt
 * text. Two helper checks derive permissions from the flags, and equality and hashing cover all
 * thirteen constructor fields.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * settingId is read from mob_setting_id or, when the JSON uses the other spelling, from mob_id; no
 * field has a default, so Kotlin callers must supply all thirteen.
 */
class ScreeningSetting constructor(
        @SerializedName(value = "mob_setting_id", alternate = ["mob_id"])
        val settingId: Int,
        @SerializedName("mob_conference_id")
        val confId: Int,
        @SerializedName("mob_school_id")
        val schoolId: String,
        @SerializedName("mob_label")
        val label: String,
        @SerializedName("mob_is_selftemp_allowed")
        var isSelfTempAllowed: Boolean,
        @SerializedName("mob_is_staff_included")
        var isStaffIncluded: Boolean,
        @SerializedName("mob_is_temp_required")
        var isTempRequired: Boolean,
        @SerializedName("mob_is_selfinput_allowed")
        var isSelfInputAllowed: Boolean,
        @SerializedName("mob_flag_email")
        var flagEmail: String?,
        @SerializedName("mob_temp_limit")
        var tempLimit: Float,
        @SerializedName("mob_is_other_included")
        var isOtherIncluded: Boolean,
        @SerializedName("mob_is_coach_included")
        var isCoachIncluded: Boolean,
        @SerializedName("mob_prompt_wording")
        var promptWording: String?
) {
    override fun toString(): String = "ScreeningSetting(id=$settingId, confId=$confId, schoolId=$schoolId, label=$label, isSelfTempAllowed=$isSelfTempAllowed, isStaffIncluded=$isStaffIncluded, isTempRequired=$isTempRequired, isSelfInputAllowed=$isSelfInputAllowed, flagEmail=$flagEmail, tempLimit=$tempLimit, isOtherIncluded=$isOtherIncluded, isCoachIncluded=$isCoachIncluded, promptWording=$promptWording)"
    // whether a sign-in with an unknown e-mail may create a new user / a new (staff or other) profile
    fun allowsNewUsers() = isSelfInputAllowed
    /**
     * Coach inclusion plays no part here: with staff and other both false the result is false even
     * if isCoachIncluded is true.
     */
    fun allowsNewProfiles() = isStaffIncluded || isOtherIncluded

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ScreeningSetting) return false

        if (settingId != other.settingId) return false
        if (confId != other.confId) return false
        if (schoolId != other.schoolId) return false
        if (label != other.label) return false
        if (isSelfTempAllowed != other.isSelfTempAllowed) return false
        if (isStaffIncluded != other.isStaffIncluded) return false
        if (isTempRequired != other.isTempRequired) return false
        if (isSelfInputAllowed != other.isSelfInputAllowed) return false
        if (flagEmail != other.flagEmail) return false
        // compareTo instead of != keeps equality in line with Float.hashCode: two NaN limits count
        // as equal, while 0.0 and -0.0 count as different, matching their distinct bit patterns.
        if (tempLimit.compareTo(other.tempLimit) != 0) return false
        if (isOtherIncluded != other.isOtherIncluded) return false
        if (isCoachIncluded != other.isCoachIncluded) return false
        if (promptWording != other.promptWording) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field, nullable strings as 0 and booleans as 1
     * or 0; settingId 5 with confId 7 reaches 31 * 5 + 7 = 162 after two steps.
     */
    override fun hashCode(): Int {
        var result = settingId
        result = 31 * result + confId
        result = 31 * result + schoolId.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (if (isSelfTempAllowed) 1 else 0)
        result = 31 * result + (if (isStaffIncluded) 1 else 0)
        result = 31 * result + (if (isTempRequired) 1 else 0)
        result = 31 * result + (if (isSelfInputAllowed) 1 else 0)
        result = 31 * result + (flagEmail?.hashCode() ?: 0)
        result = 31 * result + tempLimit.hashCode()
        result = 31 * result + (if (isOtherIncluded) 1 else 0)
        result = 31 * result + (if (isCoachIncluded) 1 else 0)
        result = 31 * result + (promptWording?.hashCode() ?: 0)
        return result
    }
}
