/*
 * Describes one school-year choice: a numeric value, a label, start and end date strings, and a
 * flag marking the current year.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class SchoolYear(
    @SerializedName(value = "mob_value")
    val value: Int = 0,
    @SerializedName(value = "mob_text")
    val text: String,
    @SerializedName(value = "mob_date_start")
    private val dateStart: String,
    @SerializedName(value = "mob_date_end")
    private val dateEnd: String,
    @SerializedName(value = "mob_is_current_school_year")
    val current: Boolean = false,
) {
    /**
     * Uses only the label as display text, so the value and the dates never appear where this
     * object is shown.
     */
    override fun toString(): String = text
}
