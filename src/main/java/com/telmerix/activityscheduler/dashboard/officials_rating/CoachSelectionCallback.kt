/*
 * Wraps a CoachRatingFragment as a plain function, forwarding each chosen CoachRating to the
 * fragment's onItemSelected, or doing nothing while that is null.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import app.rating.CoachRating
import app.rating.CoachRatingFragment

class CoachSelectionCallback(private val owner: CoachRatingFragment): (CoachRating) -> Unit {
    override fun invoke(coach: CoachRating) {
        owner.onItemSelected?.invoke(coach)
    }
}
