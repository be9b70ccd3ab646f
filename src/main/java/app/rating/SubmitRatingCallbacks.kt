/*
 * Ties a rating submission to one row of the officials list. The row shows a spinner while
 * EditRatingLoader runs. When the load finishes, the model's status becomes "need approval" and
 * the model is written back at its position. That row alone is redrawn, then the adapter's refresh
 * hook runs.
 */
package app.rating

import android.content.Context
import android.os.Bundle
import androidx.loader.content.Loader
import app.client.BaseResult
import com.telmerix.activityscheduler.dashboard.officials_rating.EditRatingLoader
import com.telmerix.activityscheduler.dashboard.officials_rating.OfficialRatingAdapter
import com.telmerix.activityscheduler.dashboard.officials_rating.OfficialRatingModel
import com.telmerix.activityscheduler.dashboard.officials_rating.PostRatingModel
import com.telmerix.activityscheduler.dashboard.officials_rating.RubricRatingsActivity
import org.json.JSONObject

internal class SubmitRatingCallbacks(private val holder: OfficialRatingAdapter.OfficialViewHolder,
                            private val model: OfficialRatingModel,
                            private val adapter: OfficialRatingAdapter,
                            private val position: Int,
                            context: Context, adapterData: MutableList<PostRatingModel>,
                            eventData: JSONObject)
    : RubricRatingsActivity.SubmitRatingLoaderCallbacks(context, adapterData, eventData) {

    override // Called when a previously created loader has finished its load.
    fun onLoadFinished(l: Loader<BaseResult>, result: BaseResult?) {
        holder.showLoading(false)

        // With ratingData null the status is left as it was, but the row is still redrawn.
        model.ratingData?.status = "need approval"
        // Written back at the position captured when these callbacks were built.
        adapter.items[position] = model
        adapter.notifyItemChanged(position)

        adapter.onRefresh?.invoke()
    }

    override // Instantiate and return a new Loader for the given ID.
    fun onCreateLoader(id: Int, args: Bundle?): Loader<BaseResult> {
        holder.showLoading(true)
        // forceLoad starts the submission at once.
        return EditRatingLoader(this, context).also { it.forceLoad() }
    }
}
