/*
 * One subscription to a conference, school and activity, as Gson reads it from mob_-prefixed JSON.
 * Gender and level are strings here, while Message2 holds them as nullable Ints. Names, email, the
 * real user fields and both enable flags may be null.
 */
package app.messaging

import com.google.gson.annotations.SerializedName

/**
 * enabledNotification and enabledDirect are nullable Ints taken straight from JSON; the code maps
 * neither to a Boolean.
 */
data class Subscription(

    @SerializedName("mob_id")
    val id: Long,

    @SerializedName("mob_conference_id")
    val confId: Int,

    @SerializedName("mob_school_id")
    val schoolId: Int,

    @SerializedName("mob_activity")
    val activityId: Int,

    @SerializedName("mob_gender")
    val genderId: String,

    @SerializedName("mob_level")
    val levelId: String,

    @SerializedName("mob_user_type")
    val userType: String,

    @SerializedName("mob_user_id")
    val userId: Long,

    @SerializedName("mob_status")
    val status: String,

    @SerializedName("mob_first_name")
    val firstName: String?,

    @SerializedName("mob_last_name")
    val lastName: String?,

    @SerializedName("mob_real_user_type")
    val realUserType: String?,

    @SerializedName("mob_email")
    val email: String?,

    @SerializedName("mob_real_user_id")
    val realUserId: Long?,

    @SerializedName("mob_enable_notification")
    val enabledNotification: Int?,

    @SerializedName("mob_enable_direct_contact")
    val enabledDirect: Int?
)
