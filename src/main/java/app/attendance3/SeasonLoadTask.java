/*
 * Looks up the current season in the background with "mobGetMCCurrentSeason" and keeps the first
 * season returned. doInBackground expects the parsed reply to be a JSON array and turns each entry
 * into a StringTriple of season id, season name and "1". Any exception, including a non-array
 * reply, goes to reportListError. No progress hook is called. onPostExecute writes the first
 * season's id and name into the SetupCallback's settings and commits them with commit2, only after
 * a successful load with at least one season.
 */
package app.attendance3;

import android.os.AsyncTask;

import app.base2.DashboardBaseActivity;
import app.client.ApiClient;
import app.client.UserListResult;
import app.messagecenter.model.StringTriple;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeasonLoadTask extends
        AsyncTask<Void, Void, UserListResult> {

    public String confGenie;
    public SeasonCallback callback;

    /**
     * This interface has no members. The task casts its callback to DashboardBaseActivity.SetupCallback,
     * so any other implementation fails with a ClassCastException.
     */
    public interface SeasonCallback  {

    }

    public SeasonLoadTask(String confGenie,
                             SeasonCallback callback) {
        super();
        this.confGenie = confGenie;
        this.callback = callback;
    }

    @Override
    public UserListResult doInBackground(Void... params) {
        // The activity of the cast callback supplies the client's context.
        ApiClient api = new ApiClient(((DashboardBaseActivity.SetupCallback)callback).activity, false);
        String confGenie = this.confGenie;

        try {
            Map<String, String> arguments = new HashMap<>();
            arguments.put("mob_conf_genie", confGenie);

            String body = api.request("mobGetMCCurrentSeason", arguments);
            JSONArray jsonArray = (JSONArray) api.parseResponse(body);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                // getString throws on a missing id or name, so one incomplete entry fails the
                // whole load, and the seasons added before it are left in the list.
                StringTriple obj = new StringTriple(item.getString("mob_mc_season_id"),
                        item.getString("mob_mc_season_name"), "1");
                api.listResult.users.add(obj);
            }

            api.listResult.success = true;
        } catch (Exception e) {
            api.reportListError(e);
        }
        return api.listResult;
    }


    @Override
    public void onPostExecute(UserListResult result) {
        // Store the first returned season as the current one.
        DashboardBaseActivity.SetupCallback setupCallback = (DashboardBaseActivity.SetupCallback) callback;
        // On failure or an empty list the stored season is left unchanged, and no error is shown
        // from here.
        if (result.success && !result.users.isEmpty()) {
            StringTriple season = (StringTriple) result.users.get(0);
            setupCallback.settings.editor.putString("mcoSeasonId", season.first);
            setupCallback.settings.editor.putString("mcoSeasonName", season.second);
            setupCallback.settings.commit2();
        }
    }
}
