/*
 * Generic start, result and context callback used by the attendance tasks and flows.
 */
package app.attendance3;

import android.content.Context;

public interface TaskCallback<T> {
    void onStart();
    void onResult(T result);
    Context getContext();
}
