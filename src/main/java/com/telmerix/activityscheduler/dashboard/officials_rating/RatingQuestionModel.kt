/*
 * Describes a rating setup plus its list of questions, mapped by Gson. Limits such as lowestRating
 * and highestRating are kept as strings, so callers must parse them.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import app.model.ListItem

class RatingQuestionModel: ListItem(), Serializable {
    @SerializedName("mob_setup_id") var setupId: String = ""
    @SerializedName("mob_lowest_rating") var lowestRating: String = ""
    @SerializedName("mob_highest_rating") var highestRating: String = ""
    @SerializedName("mob_reason_threshold") var reasonThreshold: String = ""
    @SerializedName("mob_cool_of_period") var coolOfPeriod: String = ""
    @SerializedName("mob_cool_of_reminder") var coolOfReminder: String = ""
    @SerializedName("mob_expiration_reminder_days") var expirationReminderDays: String = ""
    @SerializedName("mob_expiration_days") var expirationDays: String = ""
    @SerializedName("mob_need_admin_approval") var needAdminApproval: String = ""

    var questions: Array<QuestionModel> = emptyArray()

    /**
     * Only the exact string "1" counts as true; "true" or " 1" give false.
     */
    fun needsAdminApproval(): Boolean = needAdminApproval == "1"
}
