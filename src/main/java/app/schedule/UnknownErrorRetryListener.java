/*
 * Retry handler that restarts loader 0 from offset 0 with the current page size, sending the same
 * loader request as ParseFailedRetryListener.
 */
package app.schedule;

import android.view.View;

public class UnknownErrorRetryListener implements View.OnClickListener {
    public final ViewSchedulesFragment fragment;

    public UnknownErrorRetryListener(ViewSchedulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getLoaderManager().restartLoader(0, this.fragment.buildLoaderArgs(false, true, 0, this.fragment.pageSize), this.fragment);
    }
}
