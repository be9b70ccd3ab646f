/*
 * Activity detail that Gson reads from keys mob_agl and mob_activity_name.
 */
package app.messaging

import com.google.gson.annotations.SerializedName

data class ActivityDetail (
    @SerializedName("mob_agl")

    val agl : String,
    @SerializedName("mob_activity_name")

    val activityName : String

)
