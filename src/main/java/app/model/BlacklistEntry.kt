/*
 * Holds one blacklist record read from JSON through the mob_ field names, with value-based
 * equality over all six fields and a matching hash. No constructor or setter assigns the fields,
 * so outside Gson reflection each one starts at 0 or null, and only blacklistId and email can be
 * read from outside the class.
 */
package app.model

import com.google.gson.annotations.SerializedName

class BlacklistEntry {
    @SerializedName("mob_id")
    val blacklistId: Int = 0
    @SerializedName("mob_email")
    val email: String? = null
    @SerializedName("mob_reason")
    private val reason: String? = null
    @SerializedName("mob_status")
    private val status: String? = null
    @SerializedName("mob_conference_id")
    private val confId = 0
    @SerializedName("mob_school_id")
    private val schoolId = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BlacklistEntry) {
            return false
        }
        if (blacklistId != other.blacklistId) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (reason != other.reason) {
            return false
        }
        if (status != other.status) {
            return false
        }
        return if (confId != other.confId) {
            false
        } else schoolId == other.schoolId
    }

    /**
     * Folds the same six fields as equals, with nulls counted as 0, so equal entries hash alike;
     * blacklistId 1 with everything else null or 0 gives 28629151.
     */
    override fun hashCode(): Int {
        var result = blacklistId
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + confId
        result = 31 * result + schoolId
        return result
    }

    override fun toString(): String {
        return "BlacklistEntry(blacklistId=$blacklistId, email=$email, reason=$reason, status=$status, confId=$confId, schoolId=$schoolId)"
    }
}
