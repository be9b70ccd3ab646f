/*
 * Retry handler that restarts the fragment's loader 0 from offset 0 with the current page size. It
 * passes false then true as the buildLoaderArgs flags.
 */
package app.schedule;

import android.view.View;

public class ParseFailedRetryListener implements View.OnClickListener {
    public final ViewSchedulesFragment fragment;

    public ParseFailedRetryListener(ViewSchedulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // restartLoader replaces any existing loader 0, so repeated taps leave one request in play
        // rather than adding loaders.
        this.fragment.getLoaderManager().restartLoader(0, this.fragment.buildLoaderArgs(false, true, 0, this.fragment.pageSize), this.fragment);
    }
}
