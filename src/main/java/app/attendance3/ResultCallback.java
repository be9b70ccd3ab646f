/*
 * Callback for tasks that finish with a UserResult; getContext supplies the Context the task works
 * in.
 */
package app.attendance3;

import android.content.Context;

import app.client.UserResult;

public interface ResultCallback{
    void onStart();
    void onResult(UserResult result);
    Context getContext();
}
