/*
 * Sends an attendance mail report request off the UI thread and hands the outcome back to the
 * caller. onPreExecute calls callback.onStart, doInBackground posts the four field values under
 * the mobMailReportAttendance action, and onPostExecute passes the resulting UserResult to
 * callback.onResult.
 */
package app.mail;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import app.client.ApiClient;
import app.client.UserResult;

import org.json.JSONObject;

public class MailReportTask extends AsyncTask<Void, Void, UserResult> {

    public interface MailReportCallback {
        void onResult(UserResult result);
        void onStart();
        Context getContext();
    }

    /**
     * Public and mutable; doInBackground copies the four strings into locals when it starts, so
     * changes made after that do not affect a request in flight.
     */
    public MailReportCallback callback;
    public String genieConfig;
    public String schoolId;
    public String attendanceIds;
    public String mailTo;

    public MailReportTask(String genieConfig, String schoolId, String attendanceIds, String mailTo, MailReportCallback callback) {
        this.genieConfig = genieConfig;
        this.schoolId = schoolId;
        this.attendanceIds = attendanceIds;
        this.mailTo = mailTo;
        this.callback = callback;
    }

    @Override
    public UserResult doInBackground(Void[] params) {
        // The callback supplies the Context here, on the background thread, so getContext must be
        // callable off the UI thread.
        ApiClient api = new ApiClient(callback.getContext(), true);
        String genieConfig = this.genieConfig;
        String schoolId = this.schoolId;
        String attendanceIds = this.attendanceIds;
        String mailTo = this.mailTo;
        try {
            String action = "mobMailReportAttendance";
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("mob_conf_genie", genieConfig);
            params1.put("mob_school_id", schoolId);
            params1.put("mob_attendance_ids", attendanceIds);
            params1.put("mob_mail_to", mailTo);
            JSONObject response = (JSONObject) api.parseResponse(api.request(action, params1));
            // Only a mob_code of 200 marks success; any other code, or a missing one (optInt gives
            // 0), becomes an exception carrying mob_message and goes through the same reportError
            // path as network or parse failures.
            if(response.optInt("mob_code") == 200){
                api.objectResult.success = Boolean.TRUE;
            } else {
                throw new Exception(response.optString("mob_message"));
            }
        } catch (Exception e) {
            api.reportError(e);
        }
        return api.objectResult;
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public void onPostExecute(UserResult result) {
        callback.onResult(result);
    }
}
