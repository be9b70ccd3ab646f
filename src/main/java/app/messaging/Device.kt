/*
 * A registered device as Gson reads it from mob_-prefixed JSON keys. Fields typed nullable
 * (userId, email, deviceIdentifier, createdAt, updatedAt) accept a missing or null value; the
 * others are declared non-null.
 */
package app.messaging

import com.google.gson.annotations.SerializedName

/**
 * deviceToken is non-null while deviceIdentifier may be null, so a record can carry a token
 * without an identifier.
 */
data class Device(

    @SerializedName("mob_device_id")
    val id: Long,

    @SerializedName("mob_device_name")
    val deviceName: String,

    @SerializedName("mob_status")
    val status: String,

    @SerializedName("mob_device_type")
    val deviceType: String,

    @SerializedName("mob_user_id")
    val userId: Long?,

    @SerializedName("mob_conference_id")
    val confId: Int,

    @SerializedName("mob_school_id")
    val schoolId: Int,

    @SerializedName("mob_type")
    val type: String,

    @SerializedName("mob_email")
    val email: String?,

    @SerializedName("mob_device_identifier")
    val deviceIdentifier: String?,

    @SerializedName("mob_device_token")
    val deviceToken: String,

    @SerializedName("mob_created_at")
    val createdAt: String?,

    @SerializedName("mob_updated_at")
    val updatedAt: String?,
)
