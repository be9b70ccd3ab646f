/*
 * Holds one coach row parsed from JSON by its serialized names, plus officials attached after
 * parsing, and exposes them through null-safe getters.
 */
package app.rating

import app.model.ListItem
import com.google.gson.annotations.SerializedName
import com.telmerix.activityscheduler.dashboard.officials_rating.OfficialRatingModel

class CoachRating : ListItem() {
    @SerializedName("mob_coach_id")
    private var coachId = ""

    @SerializedName("mob_coach_first_name")
    private var firstName = ""

    @SerializedName("mob_coach_last_name")
    private var lastName = ""

    @SerializedName("mob_is_completed")
    private var completed = ""

    @SerializedName("mob_coach_picture")
    private var picture: String? = ""

    @SerializedName("mob_coach_school_name")
    private var schoolName: String? = ""

    var officials = emptyArray<OfficialRatingModel>()

    fun getCoachId(): String {
        return coachId
    }

    /**
     * First name "Ann" and last name "Lee" give "Ann Lee"; an empty first name gives only the last
     * name, with no leading space.
     */
    fun getDisplayName(): String {
        if (firstName.isNotEmpty()) {
            return "$firstName $lastName"
        }

        return lastName
    }

    fun getPicture(): String {
        return picture ?: ""
    }

    fun getSchoolName(): String {
        return schoolName ?: ""
    }


    /**
     * Only the exact string "1" counts as completed, so "0", "true" and "" all give false.
     */
    fun getCompleted(): Boolean {
        return completed == "1"
    }
}
