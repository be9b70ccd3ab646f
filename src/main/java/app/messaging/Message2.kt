/*
 * A message as both a Room row in the message2 table and a Gson object; each column name matches
 * its JSON key, so one parsed instance can be inserted directly. mob_id is the primary key, so
 * MessageDao's IGNORE inserts skip a message whose id is already stored. The contents list becomes
 * one JSON text column through ContentConverter.
 */
package app.messaging

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName

/**
 * The class-level TypeConverters lets Room use ContentConverter's toJson and fromJson for the
 * contents field. conferenceId and countUnread are strings here, while Device and Subscription
 * keep the conference id as an Int. contents is a var, so it can be replaced on an instance; all
 * other fields are fixed once built.
 */
@Entity(tableName = "message2")
@TypeConverters(ContentConverter::class)
data class Message2(

    @PrimaryKey
    @ColumnInfo(name = "mob_id")
    @SerializedName("mob_id")
    val id: Long,

    @ColumnInfo(name = "mob_type")
    @SerializedName("mob_type")
    val type: String,

    @ColumnInfo(name = "mob_status")
    @SerializedName("mob_status")
    val status: String?,

    @ColumnInfo(name = "mob_count_unread_content")
    @SerializedName("mob_count_unread_content")
    val countUnread: String?,

    @ColumnInfo(name = "mob_conference_id")
    @SerializedName("mob_conference_id")
    val conferenceId: String,

    @ColumnInfo(name = "mob_school_id")
    @SerializedName("mob_school_id")
    val schoolId: Int,

    @ColumnInfo(name = "mob_activity_type")
    @SerializedName("mob_activity_type")
    val activityType: String?,

    @ColumnInfo(name = "mob_activity")
    @SerializedName("mob_activity")
    val activityId: Int?,

    @ColumnInfo(name = "mob_gender")
    @SerializedName("mob_gender")
    val genderId: Int?,

    @ColumnInfo(name = "mob_level")
    @SerializedName("mob_level")
    val levelId: Int?,

    @ColumnInfo(name = "mob_sent_to_user_id")
    @SerializedName("mob_sent_to_user_id")
    val sentTo: Long?,

    @ColumnInfo(name = "mob_sent_to_user_type")
    @SerializedName("mob_sent_to_user_type")
    val sentToType: String?,

    @ColumnInfo(name = "mob_created_by")
    @SerializedName("mob_created_by")
    val createdBy: Long,

    @ColumnInfo(name = "mob_updated_by")
    @SerializedName("mob_updated_by")
    val updatedBy: Long?,

    @ColumnInfo(name = "mob_posted_at")
    @SerializedName("mob_posted_at")
    val postedAt: String,

    @ColumnInfo(name = "mob_created_at")
    @SerializedName("mob_created_at")
    val createdAt: String,

    @ColumnInfo(name = "mob_updated_at")
    @SerializedName("mob_updated_at")
    val updatedAt: String,

    @ColumnInfo(name = "mob_meta_data")
    @SerializedName("mob_meta_data")
    val metaData: MetaData,

    @ColumnInfo(name = "mob_contents")
    @SerializedName("mob_contents")
    var contents: List<Content>

)
