/*
 * Holds the scoring settings read from the server: low score wins, use points and points standing.
 * Each is kept as text under its mob_ key in the score_setting table.
 */
package app.dao

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName

@Keep
@Entity(tableName = "score_setting")
data class ScoreSetting(
    @ColumnInfo(name = "low_score_win")
    @SerializedName("mob_low_score_win")
    val lowScoreWin: String,
    @ColumnInfo(name = "use_points")
    @SerializedName("mob_use_points")
    val usePoints: String,
    @ColumnInfo(name = "points_standing")
    @SerializedName("mob_points_standing")
    val pointsStanding: String
)
