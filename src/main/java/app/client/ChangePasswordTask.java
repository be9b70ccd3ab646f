/*
 * Runs a password change off the main thread. doInBackground posts the five fields as resource
 * "mobChangePass" through the shared BackendHttpClient, wraps the reply's mob_msg in a
 * MessageResponse and marks the presenter's objectResult as successful. Any exception, including a
 * null reply or a missing mob_msg, is passed to presenter.reportError instead. The status, result
 * and error callbacks all carry code 13: onStatus before the run, then onResult with the message
 * or onError with the result's code and message.
 */
package app.client;

import android.os.AsyncTask;

import java.util.HashMap;

import app.data.MessageResponse;

import org.json.JSONObject;

public class ChangePasswordTask extends AsyncTask<Void, Void, UserResult> {
    public final ApiClient presenter;
    public final String userId;
    public final String currentPass;
    public final String newPass;
    public final String coachId;
    public final String confGenie;

    public ChangePasswordTask(ApiClient presenter, String userId, String currentPass, String newPass, String coachId, String confGenie) {
        this.presenter = presenter;
        this.userId = userId;
        this.currentPass = currentPass;
        this.newPass = newPass;
        this.coachId = coachId;
        this.confGenie = confGenie;
    }

    @Override
    public UserResult doInBackground(Void[] p1) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mob_user_id", userId);
            params.put("mob_current_pass", currentPass);
            params.put("mob_new_pass", newPass);
            params.put("mob_coach_id", coachId);
            params.put("mob_conf_genie", confGenie);
            String response = BackendHttpClient.getInstance(presenter.context).sendRequest("mobChangePass", params);
            JSONObject object = (JSONObject) presenter.parseResponse(response);
            presenter.objectResult.user = new MessageResponse(
                    object.getString("mob_msg")
            );
            presenter.objectResult.success = true;
        } catch (Exception ex) {
            presenter.reportError(ex);
        }
        // Returns the presenter's shared objectResult, not a new UserResult, so onPostExecute
        // reads whatever state that object holds after this run.
        return presenter.objectResult;
    }

    @Override
    public void onPreExecute() {
        presenter.callback.onStatus(13);
    }

    @Override
    public void onPostExecute(UserResult result) {
        if (result.success) {
            presenter.callback.onResult(13, result.user);
        } else {
            presenter.callback.onError(13, result.code, result.message);
        }
    }
}
