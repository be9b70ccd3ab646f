/*
 * Gson model of one subscription activity. With a Gson that honours @Expose, agl is both read and
 * written, the activity id, type and name are only read, and action is only written, so setAction
 * decides what goes out.
 */
package app.messaging

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionActivity(
    @Expose
    @SerializedName("mob_agl") val agl: String,
    @SerializedName("mob_activity_id")
    @Expose(serialize = false, deserialize = true) private val activityId: String?,
    @SerializedName("mob_activity_type")
    @Expose(serialize = false, deserialize = true)
    private val activityType: String?,
    @SerializedName("mob_activity_name")
    @Expose(serialize = false, deserialize = true) val activityName: String?,
    @SerializedName("mob_action")
    @Expose(deserialize = false, serialize = true) private var action: String?,
) {
    fun setAction(action: String?) {
        this.action = action
    }
}
