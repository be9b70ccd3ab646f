/*
 * Fetches in the background the result of ApiClient.editOfficialRating for the rating held by
 * OfficialRatingLoaderCallbacks. The ids come from its paramAPI JSON, and the rating's id, reason
 * and score are sent with the official id. Any exception leaves the result null.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.content.Context
import androidx.loader.content.AsyncTaskLoader
import app.client.ApiClient
import app.client.UserResult

class RubricRatingsLoader(private val params: RubricRatingsActivity.OfficialRatingLoaderCallbacks, context: Context) :
    AsyncTaskLoader<UserResult>(context) {

    override fun loadInBackground(): UserResult? {
        var result: UserResult? = null
        try {
            val extras = params.paramAPI
            val apiClient = ApiClient(context, true)
            // When rating is null, id and reason are sent as null. The score goes as the text
            // "null", because Kotlin's toString on a null value returns that string.
            result = apiClient.editOfficialRating(
                extras.getString("confID"),
                extras.getString("schoolID"),
                extras.getString("eventID"),
                extras.getString("coachID"),
                params.rating?.id,
                params.rating?.reason,
                params.rating?.score.toString(),
                params.officialId
            )
        } catch (exception: Exception) {
            exception.message
        }
        return result
    }
}
