/*
 * Runs one of two jobs, chosen by which callback type the constructor receives. With this
 * package's TaskCallback it removes matching absences from the local database and reports true or
 * false. With the roster4 TaskCallback it requests mobGetRosterTemplate, wraps the first object of
 * the returned array in a RosterTemplateObj and reports the client's result object. Each of the
 * three AsyncTask hooks switches on mode and casts callback back to the matching interface.
 */
package app.attendance3;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.client.ApiClient;
import app.client.UserResult;
import com.telmerix.activityscheduler.dashboard.attendance.AbsentDatabaseHelper;
import com.telmerix.activityscheduler.ws_api.obj.RosterTemplateObj;

public class RosterTemplateTask extends AsyncTask {
    /**
     * Holds either callback type; mode records which one it is, and every cast depends on that.
     */
    public Object callback;
    public String genieConfig;
    public String schoolId;
    public String userId;
    public String permissions;
    public String accessLevel;
    /**
     * 0 selects the local removal job and 1 the server request. Only the constructors set it.
     */
    public final int mode;

    public RosterTemplateTask(String genieConfig, String schoolId, String userId, String permissions,
                               String accessLevel, app.roster4.TaskCallback callback) {
        mode = 1;
        this.genieConfig = genieConfig;
        this.schoolId = schoolId;
        this.userId = userId;
        this.permissions = permissions;
        this.accessLevel = accessLevel;
        this.callback = callback;
    }

    public RosterTemplateTask(String genieConfig, String schoolId, String userId, String permissions,
                              String accessLevel, TaskCallback callback) {
        mode = 0;
        this.genieConfig = genieConfig;
        this.schoolId = schoolId;
        this.userId = userId;
        this.permissions = permissions;
        this.accessLevel = accessLevel;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                ((TaskCallback) callback).onStart();
                break;
            default:
                ((app.roster4.TaskCallback) callback).onStart();
        }
    }

    @Override
    public Object doInBackground(Object[] objects) {
        switch (mode) {
            case 0:
                try {
                    Context context =((TaskCallback) callback).getContext();
                    AbsentDatabaseHelper helper = new AbsentDatabaseHelper(context);
                    // The five strings are passed straight through in field order; any exception
                    // yields false instead of true.
                    helper.removeAbsences(genieConfig, schoolId, userId, permissions, accessLevel);
                } catch (Exception e) {
                    e.getMessage();
                    return false;
                }
                return true;
            default:
                Context context = ((app.roster4.TaskCallback) callback).getContext();
                Boolean success = Boolean.TRUE;
                ApiClient client = new ApiClient(context, success);
                try {
                    HashMap map = new HashMap<>();
                    map.put("mob_conf_genie", genieConfig);
                    map.put("mob_school_id", schoolId);
                    map.put("mob_user_id", userId);
                    map.put("mob_permissions", permissions);
                    map.put("mob_agl", accessLevel);
                    // An empty array makes getJSONObject(0) throw, so the error goes to
                    // reportError and success is not assigned here.
                    JSONObject jsonObject = ((JSONArray) client.parseResponse(
                            client.request("mobGetRosterTemplate", map))).getJSONObject(0);
                    client.objectResult.user = new RosterTemplateObj(jsonObject);
                    client.objectResult.success = success;
                } catch (Exception e) {
                    client.reportError(e);
                }
                return client.objectResult;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                ((TaskCallback) callback).onResult(result);
                break;
            default:
                ((app.roster4.TaskCallback) callback).onResult((UserResult) result);

        }
    }
}
