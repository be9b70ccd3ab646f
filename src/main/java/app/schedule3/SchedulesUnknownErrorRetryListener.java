/*
 * Retry button handler for the unknown-error message: restarts the main loader at offset 0 with
 * loadMore true, and because the offset is 0, onLoadFinished still replaces the list.
 */
package app.schedule3;

import android.view.View;

public class SchedulesUnknownErrorRetryListener implements View.OnClickListener {
    public final SchedulesFragment fragment;

    public SchedulesUnknownErrorRetryListener(final SchedulesFragment schedulesFragment) {
        this.fragment = schedulesFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getLoaderManager().restartLoader(0, fragment.createLoaderArgs(false, true, 0, fragment.pageLimit), fragment);
    }
}
