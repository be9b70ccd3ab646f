/*
 * Holds one official's rating record as Gson reads it from the server's mob_* fields. Its getters
 * turn missing values into empty strings, and its status flags are read from the attached
 * RatingData.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import com.google.gson.annotations.SerializedName
import app.model.ListItem
import java.io.Serializable

class OfficialRatingModel : ListItem(), Serializable {
    // An empty rating or "0.0" counts as no rating
    @SerializedName("mob_overall_rating")
    var overallRating: String? = null
        get() = field?.takeIf { it.isNotEmpty() && it != "0.0" } ?: ""
    @SerializedName("rating_data")
    var ratingData: RatingData? = null
    @SerializedName("mob_official_id")
    var officialId: String = ""
    @SerializedName("mob_as_event_id")
    var asEventId: String = ""

    @SerializedName("mob_official_email")
    var officialEmail: String = ""
    @SerializedName("mob_official_mobile_phone")
    var officialMobilePhone: String = ""
    /**
     * Gson reads the name from mob_official_first_name, or from mob_first_name when the JSON uses
     * that key; the last name works the same way.
     */
    @SerializedName("mob_official_first_name", alternate = ["mob_first_name"])
    var officialFirstName: String = ""
    @SerializedName("mob_official_last_name", alternate = ["mob_last_name"])
    var officialLastName: String = ""
    @SerializedName("mob_photo_path")
    var photoPath: String? = ""
        get() = field ?: ""

    /**
     * All four status flags are null whenever ratingData is null, so a null here means no data,
     * not false.
     */
    val approved: Boolean?
        get() = ratingData?.isApproved()

    val adminApprovalNeeded: Boolean?
        get() = ratingData?.needsAdminApproval()

    val pending: Boolean?
        get() = ratingData?.isPending()

    val rejected: Boolean?
        get() = ratingData?.isRejected()

    var comment: String? = ""

    // The reason entered with a low overall rating, sent with the score.
    var reason: String = ""
}
