/*
 * List item pairing two rating questions with an answered flag; both questions start null and
 * answered starts false.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import app.model.ListItem
import java.io.Serializable

class MobQuestion : ListItem(), Serializable {
    var firstQuestion: RatingQuestionModel? = null
    var secondQuestion: RatingQuestionModel? = null
    var answered = false
}
