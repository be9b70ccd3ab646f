/*
 * One school's standings row as decoded by Gson: conference, total and overall win, loss and tie
 * counts, home and away points, a points count, a score-publish value and a power ranking.
 */
package app.dao

import com.google.gson.annotations.SerializedName

/**
 * Every value is a string, so comparing without parsing orders text and puts "10" before "9"; the
 * annotations fix the JSON keys, so renaming a property leaves decoding unchanged.
 */
data class Standing (
    @SerializedName("school")
    val school: String,
    @SerializedName("mob_school_name")
    val schoolName: String,
    @SerializedName("low_score_win")
    val lowScoreWin: String,
    @SerializedName("mob_conference_win")
    val conferenceWin: String,
    @SerializedName("mob_conference_lost")
    val conferenceLost: String,
    @SerializedName("mob_conference_tied")
    val conferenceTied: String,
    @SerializedName("mob_total_win")
    val totalWin: String,
    @SerializedName("mob_total_lost")
    val totalLost: String,
    @SerializedName("mob_total_tied")
    val totalTied: String,
    @SerializedName("mob_overall_wins")
    val overallWins: String,
    @SerializedName("mob_overall_lose")
    val overallLose: String,
    @SerializedName("mob_overall_tied")
    val overallTied: String,
    @SerializedName("mob_total_home_points")
    val totalHomePoints: String,
    @SerializedName("mob_total_away_points")
    val totalAwayPoints: String,
    @SerializedName("points_count")
    val pointsCount: String,
    @SerializedName("mob_score_publish")
    val scorePublish: String,
    @SerializedName("mob_power_ranking")
    val powerRanking: String
)
