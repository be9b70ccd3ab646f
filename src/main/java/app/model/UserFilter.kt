/*
 * Stores a user's filter choices under plain snake_case JSON names, with value equality and a
 * matching hash over all six fields; everything but userId can be changed after creation.
 */
package app.model

import com.google.gson.annotations.SerializedName

class UserFilter @JvmOverloads constructor(
        @SerializedName("user_id")
        val userId: String,
        @SerializedName("agls")
        var agls: String,
        @SerializedName("type")
        var type: String,
        @SerializedName("sort_by")
        var sortBy: String,
        @SerializedName("flag")
        var flag: String,
        @SerializedName("grade")
        var grade: String? = null
) {
    override fun toString(): String = "UserFilter(userId=$userId, agls=$agls, type=$type, sort=$sortBy, flag=$flag, grade=$grade)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UserFilter) return false

        if (userId != other.userId) return false
        if (agls != other.agls) return false
        if (type != other.type) return false
        if (sortBy != other.sortBy) return false
        if (flag != other.flag) return false
        if (grade != other.grade) return false

        return true
    }

    /**
     * grade hashes as 0 when null, the same as an empty string's hash, so those two filters
     * collide in hash yet equals still tells them apart.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + agls.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + sortBy.hashCode()
        result = 31 * result + flag.hashCode()
        result = 31 * result + (grade?.hashCode() ?: 0)
        return result
    }
}
