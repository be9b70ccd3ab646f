/*
 * Listener given to a follow-up reload. When the reload finishes, it marks the outer pass's entry
 * as done. It then forwards 1.0f to the outer listener if no entry in the shared map is still
 * false and the activity is open.
 */
package app.attendance3;

import android.app.Activity;

import java.util.HashMap;

import progress.ProgressListener;

public final class ProgressTracker implements ProgressListener {
    public final HashMap results;
    public final Activity activity;
    public final ProgressListener listener;

    @Override
    public final void onResult(Object value) {
        HashMap results = this.results;
        Activity activity = this.activity;
        ProgressListener listener = this.listener;
        // 999 is the key of the follow-up reload
        results.put(999, true);
        if (!results.containsValue(false) && !activity.isFinishing()) {
            listener.onResult(1.0f);
        }
    }

    public ProgressTracker(HashMap results, Activity activity, ProgressListener listener) {
        this.results = results;
        this.activity = activity;
        this.listener = listener;
    }
}
