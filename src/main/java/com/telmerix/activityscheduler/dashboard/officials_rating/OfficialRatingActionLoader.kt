/*
 * Sends an approve or decline decision for an official's rating in the background, chosen by the
 * callbacks' flag. True posts mobRVApproveOfficialRatingByAD. False posts
 * mobRVDeclineOfficialRatingByAD, adding the callbacks' actionName as the reason. Both branches
 * copy the same ids from paramAPI into a map of mob_ keys, parse the reply as a JSON object and
 * build a BaseResult from mob_status and mob_message. OfficialRatingApproveCallbacks builds this
 * loader with flag true and OfficialRatingRejectCallbacks with false.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.content.Context
import androidx.loader.content.AsyncTaskLoader
import app.client.ApiClient
import app.client.BaseResult
import org.json.JSONObject

class OfficialRatingActionLoader(
    private val params: OfficialRatingFragment.ParamsLoaderCallback,
    context: Context
) :
    AsyncTaskLoader<BaseResult?>(context) {

    override fun loadInBackground(): BaseResult? {
        var result: BaseResult? = null
        // flag is fixed by the subclass constructor: true for approve, false for reject.
        if (params.flag) {
            val client = ApiClient(context, true)
            val extras = params.paramAPI
            // paramAPI must hold all six keys. These reads come before the try, so a missing key
            // throws out of loadInBackground instead of reaching reportListError.
            val conf = extras.getString("confID")
            val sch = extras.getString("schoolID")
            val eve = extras.getString("eventID")
            // userID is sent as mob_user_id, while coachID travels separately as mob_coach_id.
            val coach = extras.getString("userID")
            val official = extras.getString("officialID")
            val coachID = extras.getString("coachID")
            try {
                val dataObject = HashMap<String, String?>()
                dataObject["mob_conf_genie"] = conf
                dataObject["mob_school_id"] = sch
                dataObject["mob_event_id"] = eve
                dataObject["mob_user_id"] = coach
                dataObject["mob_official_id"] = official
                dataObject["mob_coach_id"] = coachID
                val result_ = client.request("mobRVApproveOfficialRatingByAD", dataObject)
                val resultObject = JSONObject(result_)
                // success is true only when mob_status is exactly "success", and the code field is
                // always 0. A reply without either key throws inside the try, so result stays
                // null.
                result = BaseResult(resultObject.getString("mob_status") == "success",
                    0,
                    resultObject.getString("mob_message")
                )
            } catch (e: Exception) {
                client.reportListError(e)
            }
        } else {
            val client = ApiClient(context, true)
            val extras = params.paramAPI
            val conf = extras.getString("confID")
            val sch = extras.getString("schoolID")
            val eve = extras.getString("eventID")
            val coach = extras.getString("userID")
            val official = extras.getString("officialID")
            val coachID = extras.getString("coachID")
            // actionName holds the reason string handed to OfficialRatingRejectCallbacks.
            val reason = params.actionName
            try {
                val dataObject = HashMap<String, String?>()
                dataObject["mob_conf_genie"] = conf
                dataObject["mob_school_id"] = sch
                dataObject["mob_event_id"] = eve
                dataObject["mob_user_id"] = coach
                dataObject["mob_official_id"] = official
                dataObject["mob_reason"] = reason
                dataObject["mob_coach_id"] = coachID
                val result_ = client.request("mobRVDeclineOfficialRatingByAD", dataObject)
                val resultObject = JSONObject(result_)
                result = BaseResult(resultObject.getString("mob_status") == "success",
                    0,
                    resultObject.getString("mob_message")
                )
            } catch (ignored: Exception) {
                client.reportListError(ignored)
            }
        }
        // Null here means the request or the parsing failed.
        return result
    }
}
