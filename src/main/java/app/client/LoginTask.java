/*
 * Logs a user in off the main thread and turns the backend reply into a LoginResponse.
 * doInBackground reads the reply's flat profile fields, then sets permission flags from the
 * mob_user_permission modules. It then adds one PermittedActivity per activity entry and reads the
 * three coach switches. The finished LoginResponse goes into the presenter's shared objectResult,
 * which is marked successful. Any exception in these steps is handed to presenter.reportError. The
 * callbacks report under code 8: onStatus before the run, then onResult with the LoginResponse or
 * onError with the result's code and message.
 */
package app.client;

import android.os.AsyncTask;

import java.util.HashMap;

import items.LoginResponse;
import app.model.PermittedActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<Void, Void, UserResult> {
    public final ApiClient presenter;
    public final String confGenie;
    public final String schoolId;
    public final String username;
    public final String password;

    public LoginTask(ApiClient presenter, String confGenie, String schoolId, String username, String password) {
        this.presenter = presenter;
        this.confGenie = confGenie;
        this.schoolId = schoolId;
        this.username = username;
        this.password = password;
    }

    @Override
    public UserResult doInBackground(Void[] p1) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mob_conf_genie", confGenie);
            params.put("mob_school_id", schoolId);
            params.put("mob_username", username);
            params.put("mob_password", password);
            // The login goes to the shared BackendHttpClient as resource "mobLoginASMobile", with these
            // four fields as the JSON params.
            String response = BackendHttpClient.getInstance(presenter.context).sendRequest("mobLoginASMobile", params);
            // If parseResponse returns anything other than a JSONObject, the cast throws
            // ClassCastException, and the catch below handles it like any other failure.
            JSONObject object = (JSONObject) presenter.parseResponse(response);
            // optString yields an empty string for any missing key, so a reply without some
            // profile fields still produces a LoginResponse instead of failing.
            LoginResponse loginResponse = new LoginResponse(
                    object.optString("mob_user_type"),
                    object.optString("mob_user_id"),
                    object.optString("mob_first_name"),
                    object.optString("mob_last_name"),
                    object.optString("mob_email"),
                    object.optString("mob_coach_id"),
                    object.optString("mob_is_addscore"),
                    object.optString("mob_msg"),
                    object.optString("mob_permissions"),
                    object.optString("mob_token_login")
            );
            // Each entry's module string sets at most one flag, and names must match exactly,
            // including case and punctuation; unknown modules are skipped. For example, modules
            // "Rosters" and "Conference" set rosterPermission and conferencePermission and leave
            // the other six flags untouched.
            JSONArray mobUserPermission = object.optJSONArray("mob_user_permission");
            if (mobUserPermission != null) {
                for (int i = 0; i < mobUserPermission.length(); i++) {
                    JSONObject jsonObject = mobUserPermission.getJSONObject(i);
                    String module = jsonObject.optString("module");
                    switch (module) {
                        case "School Only":
                            loginResponse.schoolOnlyPermission = true;
                            break;
                        case "Conference":
                            loginResponse.conferencePermission = true;
                            break;
                        case "Non-Conference":
                            loginResponse.nonConferencePermission = true;
                            break;
                        case "Scores and Standings":
                            loginResponse.scorePermission = true;
                            break;
                        case "Student Eligibility & Information":
                            loginResponse.ecPermission = true;
                            break;
                        case "Rosters":
                            loginResponse.rosterPermission = true;
                            break;
                        case "Message Center":
                            loginResponse.messageCenterPermission = true;
                            break;
                        case "Postpone Events Globally for a day (for Weather, etc)":
                            loginResponse.postponeGloballyPermission = true;
                            break;
                    }
                }
            }
            // If this array is absent, permittedActivities keeps its initial contents. Each entry
            // must carry mob_activity_id and mob_activity_name; getString throws when either is
            // missing, which sends the whole login to reportError.
            JSONArray mobPermittedActivity = object.optJSONArray("mob_permitted_acitivity");
            if (mobPermittedActivity != null) {
                for (int i = 0; i < mobPermittedActivity.length(); i++) {
                    JSONObject jsonObject = mobPermittedActivity.getJSONObject(i);
                    loginResponse.permittedActivities.add(new PermittedActivity(
                            jsonObject.getString("mob_activity_id"),
                            jsonObject.getString("mob_activity_id"),
                            jsonObject.getString("mob_activity_name")
                    ));
                }
            }
            JSONObject mobCoachPermissions = object.optJSONObject("mob_coach_permissions");
            if (mobCoachPermissions != null) {
                // A switch is true only for the exact string "1"; "0", "true" or a missing key,
                // which optString turns into "", all give false.
                loginResponse.coachAddScore = mobCoachPermissions.optString("mob_allow_coach_add_score").equals("1");
                loginResponse.coachAddPractice = mobCoachPermissions.optString("mob_allow_coach_add_practice").equals("1");
                loginResponse.allowCoachRateOfficial = mobCoachPermissions.optString("mob_allow_coach_rate_official").equals("1");
            }
            presenter.objectResult.user = loginResponse;
            presenter.objectResult.success = true;
        } catch (Exception ex) {
            presenter.reportError(ex);
        }
        return presenter.objectResult;
    }

    @Override
    public void onPreExecute() {
        presenter.callback.onStatus(8);
    }

    @Override
    public void onPostExecute(UserResult result) {
        // Both outcomes report under code 8, the same code onPreExecute sent to onStatus.
        if (result.success) {
            presenter.callback.onResult(8, result.user);
        } else {
            presenter.callback.onError(8, result.code, result.message);
        }
    }
}
