/*
 * One school year row; the server's school year id is stored but is not the key.
 */
package app.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
data class MCSchoolYear(
    @ColumnInfo(name = "school_year_id")
    @SerializedName("mob_mc_school_year_id")
    var schoolYearId: Int,
    @ColumnInfo(name = "school_year_name")
    @SerializedName("mob_mc_school_year_name")
    val schoolYearName: String,
    @ColumnInfo(name = "is_current")
    @SerializedName("mob_mc_school_year_current")
    val isCurrent: String
) {
    /**
     * Room treats 0 as unset and assigns the next number, so saving the same schoolYearId twice
     * yields two rows.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
