/*
 * Loads a calendar list in the background through ApiClient.getCalendarListVertical. showProgress
 * runs before the load and StudentCallback.onResult receives the UserListResult afterwards.
 */
package app.attendance3;

import android.content.Context;
import android.os.AsyncTask;

import app.client.ApiClient;
import app.client.UserListResult;

public class StudentLoadTask extends
        AsyncTask<String, Void, UserListResult> {

    public StudentCallback callback;

    public interface StudentCallback {

        Context getContext();

        void showProgress();

        void onResult(UserListResult result);
    }

    public StudentLoadTask(StudentCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.showProgress();
    }

    @Override
    public UserListResult doInBackground(String... params) {
        ApiClient api = new ApiClient(callback.getContext(), false);
        // execute needs at least five strings. The first four are passed in order, then the fixed
        // "0" and "40", then params[4], and finally two empty strings.
        return api.getCalendarListVertical(params[0],
                params[1],
                params[2],
                params[3],
                "0",
                "40",
                params[4],
                "",
                "");
    }


    @Override
    public void onPostExecute(UserListResult result) {
        callback.onResult(result);
    }
}
