/*
 * Holds a rating submission's answers and its approval state, mapped by Gson; the helpers below
 * read needAdminApproval and status together.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RatingData: Serializable {
    var ratings: Array<RatingModel> = emptyArray()
    @SerializedName("mob_need_admin_approval") var needAdminApproval: String = ""
    @SerializedName("mob_overall_rating") var overallRating: String = ""
    @SerializedName("mob_approved_by") var approvedBy: String? = null
    @SerializedName("mob_approved_at") var approvedAt: String? = null
    @SerializedName("mob_reason") var reason: String? = null
    @SerializedName("mob_status") var status: String? = null
    @SerializedName("mob_comment") var comment: String? = null

    fun needsAdminApproval(): Boolean = needAdminApproval == "1"

    fun isApproved(): Boolean = if(needsAdminApproval()) status == "approved" else false

    fun isRejected(): Boolean = if (needsAdminApproval()) status == "rejected" else false

    /**
     * If needAdminApproval is not exactly "1", this is true and the other two are false; otherwise
     * pending means status is neither "approved" nor "rejected", null included.
     */
    fun isPending(): Boolean =
        (if (needsAdminApproval()) status != "approved" else true) && !isRejected()
}
