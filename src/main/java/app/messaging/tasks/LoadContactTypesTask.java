/*
 * Loads the contact types for one contact category on a background thread. onPreExecute tells the
 * Callback that a load has started. doInBackground requests mobGetMCContactsTypes with the config,
 * school, user and type, and turns each returned object into a SortableNamedItem. onPostExecute
 * hands the result back together with the type that was asked for.
 */
package app.messaging.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;

import java.util.HashMap;

import app.client.ApiClient;
import app.client.UserListResult;
import app.messagecenter.model.SortableNamedItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadContactTypesTask extends AsyncTask<Void, Void, UserListResult> {

    public Callback host;
    public String genieConfig, schoolId, userId;
    public MobMCContactObj.ContactType contactType;

    public LoadContactTypesTask(Callback host, String genieConfig, String schoolId, String userId, MobMCContactObj.ContactType contactType) {
        this.host = host;
        this.genieConfig = genieConfig;
        this.schoolId = schoolId;
        this.userId = userId;
        this.contactType = contactType;
    }

    public interface Callback {
        Context getContext();
        void onContactTypesLoaded(UserListResult data, @NonNull MobMCContactObj.ContactType type);
        void onLoadStarted();
    }

    @Override
    public UserListResult doInBackground(Void... params) {
        // Calls host.getContext() on the background thread, so the host must still be usable when
        // the task runs.
        ApiClient apiClient = new ApiClient(host.getContext(), Boolean.FALSE);
        String genieConfig = this.genieConfig;
        String mob_school_id = this.schoolId;
        String userId = this.userId;
        String type = contactType.toString();

        try {

            HashMap<String, String> param = new HashMap<>();

            param.put("mob_conf_genie", genieConfig);
            param.put("mob_school_id", mob_school_id);
            param.put("mob_user_id", userId);
            param.put("mob_contact_type", type);

            // If the parsed response is not a JSONArray, the cast throws and the catch below
            // records the error.
            JSONArray array = (JSONArray) apiClient.parseResponse(apiClient.request("mobGetMCContactsTypes", param));

            for(int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // optString yields an empty string for a missing key, so an object with a missing
                // field still becomes an item.
                SortableNamedItem item = new SortableNamedItem(object.optString("mob_contact_type_id"), object.optString("mob_contact_type_name"));
                apiClient.listResult.users.add(item);
            }

            // Reached only after every element is added; any exception on the way skips this line
            // and goes to reportListError.
            apiClient.listResult.success = true;
        } catch (Exception e) {
            apiClient.reportListError(e);
        }

        // The same listResult is returned on success and on failure, so the callback must check
        // success.
        return apiClient.listResult;
    }

    @Override
    public void onPostExecute(UserListResult data) {
        // Passes back contactType so the host can tell which category the result belongs to.
        host.onContactTypesLoaded(data, contactType);
    }

    @Override
    public void onPreExecute() {
        host.onLoadStarted();
    }
}
