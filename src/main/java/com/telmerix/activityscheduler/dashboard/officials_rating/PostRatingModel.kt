package com.telmerix.activityscheduler.dashboard.officials_rating

/**
 * A RatingModel with a postId added, defaulting to "".
 */
class PostRatingModel : RatingModel() {
    @JvmField var questionId: String = ""
    /** The score under the name the submit request (ApiClient.submitOfficialRating) sends. */
    val rating: Int get() = score
}
