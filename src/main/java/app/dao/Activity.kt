/*
 * Maps a JSON object with mob_activity keys to an activity's id and name.
 */
package app.dao

import com.google.gson.annotations.SerializedName

data class Activity(
    @SerializedName("mob_activity_id")
    val activityId: String,
    @SerializedName("mob_activity_name")
    val activityName: String
)
