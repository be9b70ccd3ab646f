/*
 * Fetches the AGL attendance list for a user in the background through ApiClient.getAglAttendance,
 * passing an empty string as the third argument. showProgress runs first and onResult gets the
 * UserListResult afterwards, both on the main thread.
 */
package app.attendance3;

import android.content.Context;
import android.os.AsyncTask;

import app.client.ApiClient;
import app.client.UserListResult;

public class EventLoadTask extends
        AsyncTask<Void, Void, UserListResult> {

    public String confGenie;
    public String schoolId;
    public String userId;
    public EventCallback callback;

    public interface EventCallback {

        Context getContext();

        void showProgress();

        void onResult(UserListResult result);
    }

    public EventLoadTask(String confGenie, String schoolId, String userId,
                          EventCallback callback) {
        super();
        this.confGenie = confGenie;
        this.schoolId = schoolId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.showProgress();
    }

    @Override
    public UserListResult doInBackground(Void... params) {
        // getContext runs on the worker thread; the client is built with false as its second
        // argument.
        ApiClient api = new ApiClient(callback.getContext(), false);
        return api.getAglAttendance(confGenie,schoolId,"", userId);
    }


    @Override
    public void onPostExecute(UserListResult result) {
        callback.onResult(result);
    }
}
