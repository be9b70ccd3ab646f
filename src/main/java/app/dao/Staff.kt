/*
 * Describes a roster's coaching staff and school, read from mob_ keys and stored in the staff
 * table.
 */
package app.dao

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a reply missing any key still builds and stores a row.
 */
@Keep
@Entity(tableName = "staff")
data class Staff(
    @ColumnInfo(name = "head_coach")
    @SerializedName("mob_HeadCoach")
    val headCoach: String?,
    @ColumnInfo(name = "assistant_coach")
    @SerializedName("mob_AssistantCoach")
    val assistantCoach: String?,
    @ColumnInfo(name = "athletic_trainers")
    @SerializedName("mob_AthleticTrainers")
    val athleticTrainers: String?,
    @ColumnInfo(name = "roster_id")
    @SerializedName("mob_roster_id")
    val rosterId: String?,
    @ColumnInfo(name = "roster_publish")
    @SerializedName("mob_roster_publish")
    val rosterPublish: String?,
    @ColumnInfo(name = "school_id")
    @SerializedName("mob_school_id")
    val schoolId: String?,
    @ColumnInfo(name = "school_name")
    @SerializedName("mob_school_name")
    val schoolName: String?
) {
    /**
     * This is a generated key: with 0, Room assigns a fresh id, so nothing merges rows that share
     * a rosterId or schoolId.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
