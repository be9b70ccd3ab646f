/*
 * Submits the edited rating off the main thread. It passes the ids and the optional comment from
 * the callbacks' paramAPI JSON, together with the callbacks' param, to
 * ApiClient.submitOfficialRating and returns that result. Any exception is printed, and the result
 * stays null, which EditRatingCallbacks reports through its failure toast.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.content.Context
import androidx.loader.content.AsyncTaskLoader
import app.client.ApiClient
import app.client.BaseResult

class EditRatingLoader(private val params: RubricRatingsActivity.SubmitRatingLoaderCallbacks, context: Context) : AsyncTaskLoader<BaseResult>(context) {

    override fun loadInBackground(): BaseResult? {
        var result: BaseResult? = null
        try {
            val extras = params.paramAPI
            val apiClient = ApiClient(context, true)
            // Only comment may be absent, since optString does not throw. A missing id key makes
            // getString throw, and that ends in a null result.
            val base = apiClient.submitOfficialRating(
                extras.getString("confID"),
                extras.getString("schoolID"),
                extras.getString("eventID"),
                extras.getString("coachID"),
                extras.getString("officialID"),
                extras.optString("comment"),
                params.param
            )
            result = base
        } catch(exception: Exception) {
            exception.printStackTrace()
        }
        return result
    }
}
