/*
 * Contract for per-row saves: progress, a result tied to a list position, and an error message.
 */
package app.attendance3;

import android.content.Context;

public interface SaveCallback {

    Context getContext();

    void showProgress();

    void onSaveResult(boolean result, int position);

    void onError(String message);
}
