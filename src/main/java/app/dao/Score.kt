/*
 * Models one game result, read from the server's JSON with mob_ keys and stored in the scores
 * table keyed by id. Every value is text, scores and points included. scoreUs, scoreThem, points
 * and eventName may be null, and the rest are declared non-null. eventInfo has no backing field,
 * so Room gives it no column, and it is rebuilt on each read.
 */
package app.dao

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The id has no SerializedName, so Gson fills it from a JSON key named id. In eventInfo,
 * listOfNotNull drops a null value, even an eventDate that Gson left null, and the filter drops
 * empty text. With eventDate "A" and eventName null or empty the result is "A". With eventName "B"
 * it is "A B", and when both are empty it is an empty string.
 */
@Keep
@Entity(tableName = "scores")
data class Score(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "event_id")
    @SerializedName("mob_event_id")
    val eventId: String,
    @ColumnInfo(name = "event_date")
    @SerializedName("mob_event_date")
    val eventDate: String,
    @ColumnInfo(name = "event_date_full")
    @SerializedName("mob_event_date_full")
    val eventDateFull: String,
    @ColumnInfo(name = "opponent_id")
    @SerializedName("mob_opponent_id")
    val opponentId: String,
    @ColumnInfo(name = "opponent_name")
    @SerializedName("mob_opponent_name")
    val opponentName: String,
    @ColumnInfo(name = "score_us")
    @SerializedName("mob_score_us")
    val scoreUs: String?,
    @ColumnInfo(name = "score_them")
    @SerializedName("mob_score_them")
    val scoreThem: String?,
    @ColumnInfo(name = "score_us_ff")
    @SerializedName("mob_score_us_for_field")
    val scoreUsForField: String,
    @ColumnInfo(name = "score_them_ff")
    @SerializedName("mob_score_them_for_field")
    val scoreThemForField: String,
    @ColumnInfo(name = "points")
    @SerializedName("mob_points")
    val points: String?,
    @ColumnInfo(name = "toward_records")
    @SerializedName("mob_toward_records")
    val towardRecords: String,
    @ColumnInfo(name = "conference_standing")
    @SerializedName("mob_conference_standing")
    val conferenceStanding: String,
    @ColumnInfo(name = "is_standing")
    @SerializedName("mob_isStanding")
    val isStanding: String,
    @ColumnInfo(name = "is_low_win")
    @SerializedName("mob_isLowScoreWins")
    val isLowScoreWins: String,
    @ColumnInfo(name = "notes")
    @SerializedName("mob_notes")
    val notes: String,
    @ColumnInfo(name = "ori_for_school")
    @SerializedName("mob_ori_for_school")
    val oriForSchool: String,
    @ColumnInfo(name = "ori_school")
    @SerializedName("mob_ori_school")
    val oriSchool: String,
    @ColumnInfo(name = "is_home_away")
    @SerializedName("mob_isHomeAway")
    val isHomeAway: String,
    @ColumnInfo(name = "coop_name")
    @SerializedName("mob_coop_name")
    val coopName: String,
    @ColumnInfo(name = "opponent_logo_url")
    @SerializedName("mob_opponent_logo_url")
    val opponentLogoUrl: String,
    @ColumnInfo(name = "school_logo_url")
    @SerializedName("mob_school_logo_url")
    val schoolLogoUrl: String,
    @ColumnInfo(name = "event_name")
    @SerializedName("mob_event_name")
    val eventName: String?
) {
    // What the score picture shows under the team name: the day and the event.
    val eventInfo: String
        get() = listOfNotNull(eventDate, eventName).filter { it.isNotEmpty() }.joinToString(" ")
}
