/*
 * Saves a roster student selection. onPreExecute signals start through TaskCallback.
 * doInBackground sends the eight constructor strings, plus a fixed mob_is_use_sid, as the
 * mobSaveRosterStudent request. It parses the first returned record into a MobSaveRosterStudentObj
 * stored in the client's objectResult, and onPostExecute passes that result to the listener. Any
 * exception in building, sending or parsing goes to reportError, and the same objectResult is
 * still returned.
 */
package app.roster4;

import android.os.AsyncTask;

import com.telmerix.activityscheduler.ws_api.obj.MobSaveRosterStudentObj;

import java.util.HashMap;

import org.json.JSONArray;

import app.client.ApiClient;
import app.client.UserResult;

public class SaveRosterTask extends AsyncTask {
    public String genieId;
    public String schoolId;
    public String userId;
    public String permissions;
    public String rosterStudentIds;
    public String messageToParents;
    public String deleteFromSei;
    public String agl;
    public TaskCallback listener;

    public SaveRosterTask(String genieId, String schoolId, String userId, String permissions, String agl, String rosterStudentIds, String messageToParents, String deleteFromSei, TaskCallback listener) {
        this.genieId = genieId;
        this.schoolId = schoolId;
        this.userId = userId;
        this.permissions = permissions;
        this.agl = agl;
        this.rosterStudentIds = rosterStudentIds;
        this.messageToParents = messageToParents;
        this.deleteFromSei = deleteFromSei;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        String[] arrayParams = java.util.Arrays.copyOf(params, params.length, String[].class);
        // The listener's context is read on the background thread to build the client.
        ApiClient client = new ApiClient(listener.getContext(), true);

        String conf_genie = genieId;
        String school_id = schoolId;
        String user_id = userId;
        String permiss = permissions;
        String agl = this.agl;
        String roster_student_ids = rosterStudentIds;
        String message_to_parents = messageToParents;
        String delete_from_sei = deleteFromSei;

        try {
            HashMap params1 = new HashMap();
            params1.put("mob_conf_genie", conf_genie) ;
            params1.put("mob_school_id", school_id) ;
            params1.put("mob_user_id", user_id) ;
            params1.put("mob_permissions", permiss) ;
            params1.put("mob_agl", agl) ;
            params1.put("mob_roster_student_ids", roster_student_ids) ;
            params1.put("mob_message_to_parents", message_to_parents) ;
            params1.put("mob_delete_from_sei", delete_from_sei) ;
            // Sent as "1" on every save, and no constructor argument changes it.
            params1.put("mob_is_use_sid", "1") ;

            // The parsed response must be a JSON array. Anything else fails the cast and goes to
            // the catch.
            JSONArray wsobject = (JSONArray)client.parseResponse(client.request("mobSaveRosterStudent", params1));

            MobSaveRosterStudentObj obj = new MobSaveRosterStudentObj(wsobject.getJSONObject(0));

            client.objectResult.user = obj;
            // success becomes true only once the first record has been parsed.
            client.objectResult.success = true;
        } catch (Exception ex) {
            client.reportError(ex);
        }
        return client.objectResult;
    }

    @Override
    public void onPostExecute(Object response) {
        UserResult result = (UserResult)response;
        // The listener is called no matter what state the screen is in.
        listener.onResult(result);
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
    }
}
