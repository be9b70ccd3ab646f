/*
 * Fetches a student's final clearance status off the main thread. doInBackground reads seven
 * string parameters in a fixed order and sends them as the mobGetFinalClearanceStatus request
 * through ApiClient. It builds a MobFinalClearanceObj from the first returned record and stores it
 * in the client's objectResult. onPostExecute then hands that result to the ResultListener on the
 * main thread, but only while the context's activity is not finishing.
 */
package app.roster4;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.client.ApiClient;
import app.client.UserResult;

public class FinalClearanceTask extends AsyncTask {

    public Context context;
    public ResultListener listener;

    public interface ResultListener {
        void onResult(UserResult result);
    }

    public FinalClearanceTask(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Every parameter must be a String for this copy. The caller passes at least seven, in the
        // order read below: student, activity, gender, level, school year, conf genie, school.
        String[] arrayParams = java.util.Arrays.copyOf(params, params.length, String[].class);
        ApiClient client = new ApiClient(context, false);

        String studentId = arrayParams[0];
        String activityId = arrayParams[1];
        String gender = arrayParams[2];
        String level = arrayParams[3];
        String schoolYear = arrayParams[4];
        String confGenie = arrayParams[5];
        String schoolId = arrayParams[6];
        try {
            HashMap params1 = new HashMap();
            params1.put("mob_student_id", studentId) ;
            params1.put("mob_activity_id", activityId) ;
            params1.put("mob_gender", gender) ;
            params1.put("mob_level", level) ;
            params1.put("mob_school_year", schoolYear) ;
            params1.put("mob_conf_genie", confGenie) ;
            params1.put("mob_school_id", schoolId) ;
            // Only the first element of the response array is read. getJSONObject and getString
            // throw if it or any of the four fields is missing, and that throw lands in the catch.
            JSONArray wsobject = (JSONArray)client.parseResponse(client.request("mobGetFinalClearanceStatus", params1));
            JSONObject jSONObject = wsobject.getJSONObject(0);
            MobFinalClearanceObj userinfo = new MobFinalClearanceObj(
                    jSONObject.getString("mob_clearance_status"),
                    jSONObject.getString("mob_clearance_note"),
                    jSONObject.getString("mob_clearance_season_id"),
                    jSONObject.getString("mob_clearance_season_name"));
            client.objectResult.user = userinfo;
            // success becomes true only after all four fields were read and the object was built.
            client.objectResult.success = true;
        } catch (Exception ex) {
            client.reportError(ex);
        }
        return client.objectResult;
    }

    @Override
    public void onPostExecute(Object response) {
        UserResult result = (UserResult)response;
        // When the activity is finishing, the result is dropped and the listener is not called, so
        // no UI is touched on a screen that is being torn down.
        if (context != null && !((Activity) context).isFinishing()) {
            listener.onResult(result);
        }
    }
}
