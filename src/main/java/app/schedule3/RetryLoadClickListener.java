package app.schedule3;

import android.view.View;

/**
 * Retry button of SchedulesFragment's full-screen messages (no schedule, parse failed, timeout,
 * no connection): shows progress and reloads the first page from the server.
 */
public class RetryLoadClickListener implements View.OnClickListener {
    public final SchedulesFragment fragment;

    public RetryLoadClickListener(SchedulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingLayout.showProgress();
        fragment.getLoaderManager().restartLoader(SchedulesFragment.loaderId, fragment.createLoaderArgs(true, false, 0, fragment.pageLimit), fragment);
    }
}
