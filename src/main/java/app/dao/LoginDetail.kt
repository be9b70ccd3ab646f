/*
 * Describes one signed-in user in two ways: Gson fills it from the server's login JSON using the
 * mob_ keys, and Room keeps it as a row keyed by user_id. Flags such as isAddScore and the user
 * type arrive as text and stay as text. Both permission lists get columns of their own.
 * coachPermission is read from JSON only and never reaches the table.
 */
package app.dao

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Keep
@Entity
data class LoginDetail(@SerializedName("mob_user_id")
                       @PrimaryKey
                       @ColumnInfo(name = "user_id")
                       val userId: String,
                       @SerializedName("mob_first_name")
                       @ColumnInfo(name = "first_name")
                       val firstName: String,
                       @SerializedName("mob_last_name")
                       @ColumnInfo(name = "last_name")
                       val lastName: String,
                       @SerializedName("mob_email")
                       @ColumnInfo(name = "email")
                       val email: String,
                       @SerializedName("mob_is_addscore")
                       @ColumnInfo(name = "is_add_score")
                       val isAddScore: String,
                       @SerializedName("mob_permissions")
                       @ColumnInfo(name = "permission")
                       val permission: String,
                       @SerializedName("mob_user_type")
                       @ColumnInfo(name = "user_type")
                       val userType: String,
                       @SerializedName("mob_coach_id")
                       @ColumnInfo(name = "coach_id")
                       val coachId: String,
                       @SerializedName("mob_user_permission")
                       @ColumnInfo(name = "user_permission")
                       val userPermission: List<UserPermission>?,
                       @SerializedName("mob_token_login")
                       @ColumnInfo(name = "token")
                       val token: String,

                       @SerializedName("mob_permitted_acitivity")
                       @ColumnInfo(name = "activity_permission")
                       val permittedActivity: List<Activity>?,
                       @Ignore
                       @SerializedName("mob_coach_permissions")
                       val coachPermission: CoachPermission?
)
