/*
 * Sends a message through ApiClient.sendMcEmail in the background and reports the outcome to a
 * SaveCallback together with the list index given at construction. execute needs at least seven
 * strings, which are passed through in order; the last four arguments are fixed as "no" and three
 * empty strings. Fewer than seven parameters throw ArrayIndexOutOfBoundsException on the worker
 * thread.
 */
package app.attendance3;

import android.os.AsyncTask;

import app.client.ApiClient;
import app.client.UserResult;
import app.model.SendStatus;

public class StatusUpdateTask extends
        AsyncTask<String, Void, UserResult> {

    public SaveCallback callback;

    /**
     * Returned unchanged in onSaveResult so the caller can tell which row the result belongs to.
     */
    public int index;

    public StatusUpdateTask(SaveCallback callback, int index) {
        super();
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onPreExecute() {
        callback.showProgress();
    }

    @Override
    public UserResult doInBackground(String... params) {
        ApiClient api = new ApiClient(callback.getContext(), true);
        return api.sendMcEmail(params[0],
                params[1],
                params[2],
                params[3],
                params[4],
                params[5],
                params[6],
                "no",
                "",
                "",
                "");
    }


    @Override
    public void onPostExecute(UserResult result) {
        if (result.success) {
            // Assumes result.user is a SendStatus. Only the status "success", in any case, is
            // treated as saved.
            boolean res = ((SendStatus)result.user).status.equalsIgnoreCase("success") ? true : false;
            callback.onSaveResult(res, index);
        } else {
            // A failed request reports false for the row first and then passes the client's
            // message to onError.
            callback.onSaveResult(false, index);
            callback.onError(result.message);
        }
    }

}
