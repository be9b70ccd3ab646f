/*
 * One content entry of a message, read by Gson from mob_-prefixed JSON keys; Message2 keeps a list
 * of these, which ContentConverter turns into one JSON text column.
 */
package app.messaging

import com.google.gson.annotations.SerializedName

/**
 * Timestamps and flags such as createdAt, status and isDeleted stay as raw JSON strings; nothing
 * here parses them.
 */
data class Content(
    @SerializedName("mob_id")
    val id: Long,

    @SerializedName("mob_message_id")
    val messageId: String,

    @SerializedName("mob_title")
    val title: String,

    @SerializedName("mob_content")
    val content: String,

    @SerializedName("mob_user_type")
    val userType: String,

    @SerializedName("mob_user_id")
    val userId: Long,

    @SerializedName("mob_created_at")
    val createdAt: String,

    @SerializedName("mob_status")
    val status: String,

    @SerializedName("mob_is_deleted")
    val isDeleted: String
)
