/*
 * Describes a roster read from JSON with coach and trainer names, an optional display name and agl
 * value, and an optional student list.
 */
package app.dao

import com.google.gson.annotations.SerializedName

/**
 * id has no SerializedName, so Gson matches it to the JSON key id.
 */
data class CoopRoster(
    var id: Int,
    @SerializedName("mob_HeadCoach")
    val headCoach: String,
    @SerializedName("mob_AssistantCoach")
    val assistantCoach: String,
    @SerializedName("mob_AthleticTrainers")
    val athleticTrainers: String,
    @SerializedName("mob_roster_name")
    val rosterDisplayName: String?,
    @SerializedName("mob_roster_agl")
    val rosterAgl: String?,
    @SerializedName("mob_rosters")
    val roster: MutableList<Student>?
)
