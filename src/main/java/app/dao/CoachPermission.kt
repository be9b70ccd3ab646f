/*
 * Carries three coach permission flags read from JSON as raw strings. They cover adding scores,
 * adding practices and rating officials.
 */
package app.dao

import com.google.gson.annotations.SerializedName

data class CoachPermission(
    @SerializedName("mob_allow_coach_add_score")
    val isAddScore: String,

    @SerializedName("mob_allow_coach_add_practice")
    val isAddPractice: String,

    @SerializedName("mob_allow_coach_rate_official")
    val isRateOfficial: String
)
