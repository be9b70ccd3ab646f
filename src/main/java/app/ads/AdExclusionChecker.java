/*
 * Decides whether ads are excluded for the school and genie ids held in SetupSettings. It answers
 * from a static cached AdConfig when that matches both ids, and otherwise asks the server through
 * ExclusionCheckTask. Either way the listener passed to check receives the result.
 */
package app.ads;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashMap;

import app.client.ApiClient;
import app.client.UserResult;
import app.model.AdConfig;
import app.prefs.SetupSettings;

import org.json.JSONObject;

public class AdExclusionChecker {
    public ExclusionListener listener;
    public Activity activity;
    public SetupSettings schoolSettings;
    /**
     * Static, so every checker shares one cached answer; it stays null until the first successful
     * server reply.
     */
    public static AdConfig cachedConfig;

    public AdExclusionChecker(Activity activity) {
        this.activity = activity;
        schoolSettings = new SetupSettings(activity);
    }

    public void check(ExclusionListener listener) {
        this.listener = listener;

        // first get from memory
        if (schoolSettings != null && (cachedConfig == null || !(cachedConfig.schoolId.equalsIgnoreCase(schoolSettings.getSchoolId()) && cachedConfig.genieId.equalsIgnoreCase(schoolSettings.getGenieId())))) {
            new ExclusionCheckTask().execute(schoolSettings.getSchoolId(), schoolSettings.getGenieId());
        }
        else {
            listener.onResult(cachedConfig);
        }
    }

    public class ExclusionCheckTask extends AsyncTask {
        /**
         * Captured when the task is built, so a later check call with another listener cannot
         * redirect this task's answer.
         */
        private final ExclusionListener listener = AdExclusionChecker.this.listener;
        @Override
        public Object doInBackground(Object[] params) {
            ApiClient client = new ApiClient(activity, true);
            String schoolId = (String) params[0];
            String genieId = (String) params[1];
            try {
                // send request
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("mob_conf_genie", genieId);
                p.put("mob_school_id", schoolId);

                // get response
                JSONObject r = (JSONObject) client.parseResponse(client.request("MobSchoolAdsExcludeCheck", p));
                // A non-empty msg_error becomes an exception, so the catch reports it and the
                // success flag is not set here.
                if (!r.optString("msg_error").isEmpty()) {
                    throw new Exception(r.getString("msg_error"));
                }

                // Only a status of exactly 1 gives true. A missing key makes getInt throw into the
                // catch.
                client.objectResult.user = new AdConfig(schoolId, genieId, r.getInt("mob_ads_status") == 1);
                client.objectResult.success = true;
            }
            catch (Exception e) {
                client.reportError(e);
            }
            return client.objectResult;
        }

        @Override
        public void onPostExecute(Object data) {
            UserResult result = (UserResult) data;
            if (result.success) {
                cachedConfig = (AdConfig) result.user;
            }
            // Runs on the UI thread. On failure the listener still gets the previous cache, which
            // may be null or belong to other ids.
            listener.onResult(cachedConfig);
        }
    }

    public interface ExclusionListener {
        void onResult(AdConfig adConfig);
    }
}
