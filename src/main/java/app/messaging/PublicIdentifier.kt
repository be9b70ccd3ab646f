/*
 * Pairs a user id and user type with that user's User2 details, read by Gson from mob_ keys.
 */
package app.messaging

import com.google.gson.annotations.SerializedName

data class PublicIdentifier(

    @SerializedName("mob_user_id")
    val userId: Long,

    @SerializedName("mob_meta_data")
    val metaData: User2,

    @SerializedName("mob_user_type")
    val userType: String,

    )

//endClass
