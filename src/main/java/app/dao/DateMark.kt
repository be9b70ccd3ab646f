/*
 * Wraps a single date string read from the JSON key date.
 */
package app.dao

import com.google.gson.annotations.SerializedName

data class DateMark(
    @SerializedName("date")
    val date: String
)
