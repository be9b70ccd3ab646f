/*
 * Loader callbacks for approving an official's rating from OfficialRatingFragment. They give
 * ParamsLoaderCallback flag true and no reason, so OfficialRatingActionLoader posts the approve
 * request. The fragment's progress shows while the request runs. On success, the matching official
 * in coachRating is marked approved and the adapter redraws.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.loader.content.Loader
import app.client.BaseResult
import org.json.JSONObject

class OfficialRatingApproveCallbacks(
    private val fragment: OfficialRatingFragment,
    context: Context,
    args: JSONObject
) : OfficialRatingFragment.ParamsLoaderCallback(context, true, args, null) {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<BaseResult?> {
        fragment.loadingLayout.showProgress()
        val loader = OfficialRatingActionLoader(this, context)
        loader.forceLoad()
        return loader
    }

    override fun onLoadFinished(loader: Loader<BaseResult?>, data: BaseResult?) {
        data.toString()
        fragment.loadingLayout.hideAll()
        if (data?.success == true) {
            // Officials are matched against the adapter's officialID extra, and only the first
            // match is updated. The return then leaves onLoadFinished. If no id matches, nothing
            // changes and no toast appears.
            fragment.coachRating?.officials?.forEach { o ->
                if (o.officialId == fragment.adapter.extras.get("officialID")) {
                    o.ratingData?.status = "approved"
                    fragment.adapter.notifyDataSetChanged()
                    return
                }
            }
        } else {
            // A null result, from a failed request or an unparsable reply, also lands here.
            Toast.makeText(context, "Operation failed", Toast.LENGTH_SHORT).show()
        }
    }
}
