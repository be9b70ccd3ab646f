/*
 * Asks the server to delete attendance entries and hands the outcome to a ResultCallback.
 * onPreExecute signals the start. doInBackground sends the conf, school, user and attendance ids
 * as mobDeleteAttendance and checks the reply's mob_code. onPostExecute passes the client's result
 * object on as a UserResult.
 */
package app.attendance3;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

import app.client.ApiClient;
import app.client.UserResult;

public class DeleteAttendanceTask extends AsyncTask {
    public String genieConfig;
    public String schoolId;
    public String userId;
    /**
     * Sent to the server as one string, unchanged.
     */
    public String attendanceIds;
    public ResultCallback callback;

    public DeleteAttendanceTask(String genieConfig, String schoolId, String userId, String attendanceIds, ResultCallback callback) {
        this.genieConfig = genieConfig;
        this.schoolId = schoolId;
        this.userId = userId;
        this.attendanceIds = attendanceIds;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        Context context = callback.getContext();
        // Assigned to objectResult.success only after an accepted code has been seen.
        Boolean success = Boolean.TRUE;
        ApiClient client = new ApiClient(context, success);
        try {
            HashMap map = new HashMap<>();
            map.put("mob_conf_genie", genieConfig);
            map.put("mob_school_id", schoolId);
            map.put("mob_user_id", userId);
            map.put("mob_attendance_ids", attendanceIds);
            // A reply that is not a JSON object fails the cast and ends in reportError, like any
            // other exception in this block.
            JSONObject object = (JSONObject) client.parseResponse(client.request("mobDeleteAttendance", map));
            // 200 and 207 are the accepted response codes
            if (object.optInt("mob_code") != 200 && object.optInt("mob_code") != 207) {
                throw new Exception(object.optString("mob_message"));
            }
            client.objectResult.success = success;
        } catch (Exception e) {
            client.reportError(e);
        }
        // Returned on success and on failure alike; the callback reads the outcome from this
        // object.
        return client.objectResult;
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onResult((UserResult) result);
    }
}
