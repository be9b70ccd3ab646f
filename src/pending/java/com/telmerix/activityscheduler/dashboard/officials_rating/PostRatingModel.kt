package com.telmerix.activityscheduler.dashboard.officials_rating

/**
 * A RatingModel with a postId added, defaulting to "".
 */
class PostRatingModel : RatingModel() {
    @JvmField var questionId: String = ""
}
