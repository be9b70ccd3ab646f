/*
 * A rubric question read by Gson from mob_id and mob_name, with a score and a reason that the
 * rating screens set as text.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import com.google.gson.annotations.SerializedName
import app.model.ListItem
import java.io.Serializable

class QuestionModel : ListItem(), Serializable {
    @SerializedName("mob_id")
    var id: String = ""
    @SerializedName("mob_name")
    var name: String? = ""

    var score: String = ""
    var reason: String = ""
}
