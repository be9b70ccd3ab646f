/*
 * Saves the selected roster template and a participant limit. The constructor turns a null, empty
 * or "0" limit into "1". doInBackground sends both, with the user and school strings, as the
 * mobSaveRosterTemplate request. An array response becomes a MobRosterTemplateStudentObj marked
 * successful. An object response becomes a failure carrying its msg_error text. onPreExecute and
 * onPostExecute report start and the result through TaskCallback.
 */
package app.roster4;

import android.os.AsyncTask;

import com.telmerix.activityscheduler.ws_api.obj.MobRosterTemplateStudentObj;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.client.ApiClient;
import app.client.UserResult;

public class SaveTemplateTask extends AsyncTask {
    public String genieId;
    public String schoolId;
    public String userId;
    public String permissions;
    public String template;
    public String maxParticipants;
    public String agl;
    public TaskCallback listener;

    public SaveTemplateTask(String genieId, String schoolId, String userId, String permissions, String agl, String template, String maxParticipants, TaskCallback listener) {
        this.genieId = genieId;
        this.schoolId = schoolId;
        this.userId = userId;
        this.permissions = permissions;
        this.agl = agl;
        this.template = template;
        // Null, "" and "0" all become "1". Any other text, such as "00" or "-5", is sent as given.
        if (maxParticipants == null || maxParticipants.isEmpty() || maxParticipants.equals("0")) {
            maxParticipants = "1";
        }
        this.maxParticipants = maxParticipants;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        String[] arrayParams = (String[])params;
        // The listener's context is read on the background thread to build the client.
        ApiClient client = new ApiClient(listener.getContext(), true);

        String conf_genie = genieId;
        String school_id = schoolId;
        String user_id = userId;
        String permiss = permissions;
        String agl = this.agl;
        String template_selected = template;
        String max_participants = maxParticipants;

        try {

            HashMap params1 = new HashMap();
            params1.put("mob_conf_genie", conf_genie) ;
            params1.put("mob_school_id", school_id) ;
            params1.put("mob_user_id", user_id) ;
            params1.put("mob_permissions", permiss) ;
            params1.put("mob_agl", agl) ;
            params1.put("mob_template_selected", template_selected) ;
            params1.put("mob_max_participants", max_participants) ;

            Object wsobject = client.parseResponse(client.request("mobSaveRosterTemplate", params1));
            // The response is either an array of records on success or a single object with an
            // error on failure, so its type is checked before casting.
            if (wsobject instanceof JSONArray) {
                // The first record is passed both as its JSON text and as the parsed object.
                MobRosterTemplateStudentObj obj = new MobRosterTemplateStudentObj(((JSONArray) wsobject).getJSONObject(0).toString(), ((JSONArray) wsobject).getJSONObject(0));
                client.objectResult.user = obj;
                client.objectResult.success = true;
            } else {
                String message = ((JSONObject)wsobject).optString("msg_error");
                // Any server error that mentions max_participants is replaced by a fixed prompt.
                // Other errors are passed through unchanged.
                if (message.contains("max_participants")) {
                    message = "Please enter a value for maximum participants";
                }
                client.objectResult.message = message;
                // This failure carries a message from the server. Exceptions instead go through
                // reportError.
                client.objectResult.success = false;
            }
        } catch (Exception ex) {
            client.reportError(ex);
        }
        return client.objectResult;
    }

    @Override
    public void onPostExecute(Object response) {
        UserResult result = (UserResult)response;
        listener.onResult(result);
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
    }
}
