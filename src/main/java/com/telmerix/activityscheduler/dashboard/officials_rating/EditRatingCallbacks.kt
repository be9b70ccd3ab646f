/*
 * Runs the edit-rating submission for RubricRatingsActivity. Creating the loader shows the
 * activity's progress bar and starts EditRatingLoader at once. That loader reads its request
 * fields back from this object through the parent SubmitRatingLoaderCallbacks. The finished result
 * either closes the activity with RESULT_OK or shows the server's message in a toast.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.loader.content.Loader
import app.client.BaseResult
import org.json.JSONObject

class EditRatingCallbacks(
    private val activity: RubricRatingsActivity,
    list: ArrayList<PostRatingModel>,
    args: JSONObject
) : RubricRatingsActivity.SubmitRatingLoaderCallbacks(activity, list, args) {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<BaseResult?> {
        activity.progressBar?.visibility = View.VISIBLE
        val loader = EditRatingLoader(this, context)
        // forceLoad is what starts the background work, because AsyncTaskLoader does not begin
        // loading just from being created.
        loader.forceLoad()
        return loader
    }

    override fun onLoadFinished(loader: Loader<BaseResult?>, data: BaseResult?) {
        activity.progressBar?.visibility = View.GONE
        // A null result also takes the else branch; EditRatingLoader returns null whenever the
        // request throws.
        if (data?.success == true) {
            Toast.makeText(context, "Rating edited successfully", Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else
            Toast.makeText(context, data?.message, Toast.LENGTH_LONG).show()
    }
}
