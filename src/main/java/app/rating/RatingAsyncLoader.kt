/*
 * Fetches coach ratings for one event on a background thread and turns them into a UserListResult
 * of CoachRating items. The request parameters come from the RatingLoaderArgs callbacks. The
 * response is walked coach by coach, and each official gets its rating data and an optional
 * ratings array. The client's own listResult is filled and returned, so success, server failure
 * and exceptions all come back through that one object.
 */
package app.rating

import android.content.Context
import androidx.loader.content.AsyncTaskLoader
import app.client.ApiClient
import app.client.UserListResult
import app.model.ListItem
import com.google.gson.Gson
import com.telmerix.activityscheduler.dashboard.officials_rating.OfficialRatingModel
import com.telmerix.activityscheduler.dashboard.officials_rating.RatingData
import com.telmerix.activityscheduler.dashboard.officials_rating.RatingModel
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

class RatingAsyncLoader(private val params: CoachRatingFragment.RatingLoaderArgs, context: Context)
    : AsyncTaskLoader<UserListResult>(context) {
    override fun loadInBackground(): UserListResult {
        val client = ApiClient(context, true)

        val eventId: String = params.eventId
        val confId: String = params.confId
        val schoolId: String = params.schoolId
        val coachId: String = params.coachId

        try {
            val options = HashMap<String, String>()
            options["mob_conf_genie"] = confId
            options["mob_school_id"] = schoolId
            options["mob_event_id"] = eventId

            // The coach id is sent only when non-empty; CoachRatingFragment passes "", so its
            // request leaves it out.
            if (!coachId.isEmpty()) {
                options["mob_coach_id"] = coachId
            }

            val response = client.request("mobRVGetListCoachOverallRating", options)

            val gson = Gson()
            val obj = client.parseResponse(response) as JSONObject

            // Any msg_error key marks failure, whatever its value.
            if (!obj.has("msg_error")) {
                //Success
                val responseModelList = ArrayList<ListItem>()
                val jsonRatingArray = obj.getJSONArray("mob_coaches")
                for (jsonArrayIndex in 0 until jsonRatingArray.length()) {
                    val jsonObject = jsonRatingArray.getJSONObject(jsonArrayIndex)
                    // Gson fills the annotated fields; officials is built below from
                    // mob_officials, a key that does not match the field name.
                    val responseModel = gson.fromJson(jsonObject.toString(),
                            CoachRating::class.java)
                    val responseModelList2 = ArrayList<OfficialRatingModel>()
                    // isNull is true for a missing or null key, leaving this coach with an empty
                    // officials array.
                    if (!jsonObject.isNull("mob_officials")) {
                        val jsonRatingArray2 = jsonObject.getJSONArray("mob_officials")
                        for (jsonArrayIndex2 in 0 until jsonRatingArray2.length()) {
                            val jsonObject2 = jsonRatingArray2.getJSONObject(jsonArrayIndex2)
                            val responseModel2 = gson.fromJson(jsonObject2.toString(),
                                    OfficialRatingModel::class.java)
                            // Taken from the top-level response, so every official gets the same
                            // value; getString throws if the key is absent, sending the whole load
                            // to the catch.
                            responseModel2.asEventId = obj.getString("mob_as_event_id")
                            // The same official JSON is parsed a second time, into RatingData.
                            val data = gson.fromJson(jsonObject2.toString(),
                                    RatingData::class.java)
                            if (!jsonObject2.isNull("mob_ratings")) {
                                // mob_ratings is read back as a string and parsed again into a
                                // RatingModel array.
                                data.ratings = gson.fromJson(jsonObject2.getString("mob_ratings"),
                                        Array<RatingModel>::class.java)
                            }
                            responseModel2.ratingData = data
                            responseModelList2.add(responseModel2)
                        }
                    }
                    responseModel.officials = responseModelList2.toTypedArray()
                    responseModelList.add(responseModel)
                }
                client.listResult.success = true
                client.listResult.users = responseModelList
            } else {
                //Failure
                val errorCode = obj.optString("msg_error")
                // Failure is recorded with code 400 and the server's error text.
                client.listResult.setFailure(400, errorCode)
                client.listResult.success = false
            }

        } catch (e: Exception) {
            // Any exception, such as a missing key or a failed cast, goes to reportListError, and
            // listResult is still returned.
            client.reportListError(e)
        }

        return client.listResult
    }
}
