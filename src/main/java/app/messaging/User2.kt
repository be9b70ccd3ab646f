/*
 * Gson model of a user read from mob_-prefixed JSON keys; every field is nullable, so a missing
 * key comes through as null rather than failing.
 */
package app.messaging

import com.google.gson.annotations.SerializedName

data class User2(
    @SerializedName("mob_id") val id: Long?,
    @SerializedName("mob_type") private val type: String?,
    @SerializedName("mob_email") private val email: String?,
    @SerializedName("mob_last_name") val lastName: String?,
    @SerializedName("mob_first_name") val firstName: String?,
    @SerializedName("mob_device_token") private val deviceToken: List<String>?,
    @SerializedName("mob_public_identifier")
    val publicIdentifier: PublicIdentifier?,
) {
    /**
     * Prints all seven fields, the private ones included, under the label User rather than User2.
     */
    override fun toString(): String =
        "User(id=$id, type=$type, email=$email, lastName=$lastName, firstName=$firstName, deviceToken=$deviceToken, publicIdentifier=$publicIdentifier)"
}
