/*
 * Fetches the pickup and return details for one trip on a background thread and reports them to a
 * TripInfoCallback. The caller executes the task with three strings in this order: conf genie,
 * school id and user id; the trip id comes from the trip given to the constructor. onLoadStart
 * runs before the request, and onLoadResult receives the success flag together with the result.
 */
package app.schedule3;

import android.app.Activity;
import android.os.AsyncTask;

import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.util.HashMap;

import model.EventDetailsResponse;

import org.json.JSONObject;

import app.client.ApiClient;
import app.client.UserResult;

public class TripInfoTask extends AsyncTask<String, Void, UserResult> {
    public Activity activity;
    public MobCalendarObj trip;
    public TripInfoCallback callback;

    public interface TripInfoCallback {
        void onLoadStart();
        void onLoadResult(boolean success, UserResult result);

    }
    public TripInfoTask(Activity activity, MobCalendarObj trip, TripInfoCallback callback) {
        this.activity = activity;
        this.trip = trip;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.onLoadStart();
    }

    @Override
    public UserResult doInBackground(String... params) {
        ApiClient poster = new ApiClient(activity, false);
        // params must hold at least three entries; fewer throws before the try block, so the error
        // path is never reached.
        String confGenie = params[0];
        String schoolId = params[1];
        String userId = params[2];
        String tripId = trip.tripId;
        UserResult result;
        String response;
        try {
            // A missing or empty trip id, or the literal text "null", skips the request and goes
            // straight to the error path.
            if (tripId == null || tripId.isEmpty() || tripId.equals("null")) throw new Exception("Error empty tripId");
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("mob_conf_genie", confGenie);
            postParams.put("mob_school_id", schoolId);
            postParams.put("mob_trip_id", tripId);
            postParams.put("mob_user_id", userId);
            response = poster.request("mobASGetTRInfoByTripId", postParams);
            JSONObject json = (JSONObject) poster.parseResponse(response);
            // A non-empty msg_error field in the reply counts as failure, and its text becomes the
            // exception message.
            if (!json.optString("msg_error").isEmpty())
                throw new Exception(json.getString("msg_error"));
            EventDetailsResponse detailsResponse = new EventDetailsResponse(json.getString("mob_trip_id"), json.getString("mob_trinfo_pickup"), json.getString("mob_trinfo_return"));
            // The returned object is the client's own objectResult, filled in here rather than
            // newly created.
            result = poster.objectResult;
            result.user = detailsResponse;
            result.success = true;
        } catch (Exception e) {
            // On failure the client records the error and its objectResult is still returned;
            // success is not set to true on this path.
            poster.reportError(e);
            result = poster.objectResult;
        }

        return result;
    }

    @Override
    public void onPostExecute(UserResult result) {
        callback.onLoadResult(result.success, result);

    }
}
