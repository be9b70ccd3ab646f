/*
 * One permission entry: a module name read from JSON.
 */
package app.dao

import com.google.gson.annotations.SerializedName

data class UserPermission(
    @SerializedName("module")
    val module: String
)
