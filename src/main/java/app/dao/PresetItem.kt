/*
 * One named preset entry, decoded by Gson from preset_item_* keys.
 */
package app.dao

import com.google.gson.annotations.SerializedName

data class PresetItem(
    @SerializedName("preset_item_agl")
    val scheduleAgl: String,
    @SerializedName("preset_item_name")
    val scheduleName: String
)
