/*
 * Describes one rubric entry tagged by QuestionType; reading type before assignment throws
 * UninitializedPropertyAccessException, while weight and range may stay null.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import java.io.Serializable
import app.model.ListItem

class RubricItemModel : ListItem(), Serializable {
    lateinit var type: QuestionType
    var title: String = ""
    var subtitle: String = ""
    var description: String = ""
    var prompt: String = ""
    var hint: String = ""
    var weight: Int? = null
    var range: Pair<Int, Int>? = null
    var questions: Array<QuestionModel> = emptyArray()

    enum class QuestionType {
        REGULAR,
        OTHER,
        COMMENT
    }
}
