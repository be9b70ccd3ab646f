/*
 * Describes a roster read from JSON, with the same fields as CoopRoster plus an optional staff
 * list next to the students.
 */
package app.dao

import com.google.gson.annotations.SerializedName

/**
 * Gson matches id by its own name. The roster and staff lists are nullable, so they can be absent
 * from the JSON.
 */
data class Roster(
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
    val roster: MutableList<Student>?,
    @SerializedName("mob_staff")
    val staff: MutableList<Staff>?
)
