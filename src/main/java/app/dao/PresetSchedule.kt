/*
 * A Gson-mapped preset holding its ids, a name that can be reassigned, and PresetItem entries read
 * from preset_items.
 */
package app.dao

import com.google.gson.annotations.SerializedName

data class PresetSchedule(
    @SerializedName("preset_id")
    val presetId: Int,
    @SerializedName("preset_name")
    var presetName: String,
    @SerializedName("conf_id")
    val confId: String,
    @SerializedName("school_id")
    val schoolId: String,
    @SerializedName("preset_items")
    val schedules: List<PresetItem>
)
