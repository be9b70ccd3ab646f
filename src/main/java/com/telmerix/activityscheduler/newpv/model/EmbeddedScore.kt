/*
 * Holds one game's score fields mapped from "mob_" JSON keys, all kept as strings, and derives a
 * logo Uri from the opponent logo URL when asked.
 */
package com.telmerix.activityscheduler.newpv.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmbeddedScore(

    @SerializedName("mob_score_us")
    val scoreUs: String,

    @SerializedName("mob_score_them")
    val scoreThem: String,

    @SerializedName("mob_points")
    private val points: String,

    @SerializedName("mob_opponent_school_id")
    val opponentSchoolId: String,

    @SerializedName("mob_opponent_school")
    var opponent: String,

    @SerializedName("mob_opponent_logo")
    val opponentLogoUrl: String,

    @SerializedName("mob_wlt")
    val winLoseTie: String,

    @SerializedName("mob_team_record")
    val isTeamRecord: String

) : Serializable {
    // The logo URL rebuilt with the https scheme, or null if it cannot be parsed.
    val opponentLogoUri : Uri? get() = try {
        Uri.parse(opponentLogoUrl)
            .buildUpon()
            .scheme("https")
            .build()
    } catch (t : Exception) {
        null
    }
}
