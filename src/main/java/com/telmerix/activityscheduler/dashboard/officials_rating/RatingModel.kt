/*
 * Holds one answered rating question mapped by Gson from mob_ keys; score starts at 0 and question
 * stays null when not set.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import app.model.ListItem

open class RatingModel: ListItem(), Serializable {
    @SerializedName("mob_id") var id: String = ""
    @SerializedName("mob_rating_score") var score: Int = 0
    @SerializedName("mob_question") var question: QuestionModel? = null
    @SerializedName("mob_updated_at") var updatedAt: String = ""
    @SerializedName("mob_rating_reason") var reason: String = ""
}
