package app.schedule;

import android.view.View;

public class TimeoutRetryListener implements View.OnClickListener {
    public final ViewSchedulesFragment fragment;

    public TimeoutRetryListener(ViewSchedulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This sends the same request as ParseFailedRetryListener, restarting loader 0 with
        // identical arguments.
        this.fragment.getLoaderManager().restartLoader(0, this.fragment.buildLoaderArgs(false, true, 0, this.fragment.pageSize), this.fragment);
    }
}
