/*
 * Lets a roster AsyncTask report start and result, and supplies the Context each task uses to
 * build its ApiClient.
 */
package app.roster4;

import android.content.Context;

import app.client.UserResult;

public interface TaskCallback {

    public void onStart();

    public void onResult(UserResult result);

    public Context getContext();
}
