/*
 * Click handler that restarts the fragment's loader 0 from offset 0 with the current page size,
 * passing false for both buildLoaderArgs flags and the fragment as callbacks.
 */
package app.schedule;

import android.view.View;

public class LoadUnfilteredClickListener implements View.OnClickListener {
    public final ViewSchedulesFragment fragment;

    public LoadUnfilteredClickListener(ViewSchedulesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This differs from the retry listeners only in passing false as the second flag.
        this.fragment.getLoaderManager().restartLoader(0, this.fragment.buildLoaderArgs(false, false, 0, this.fragment.pageSize), this.fragment);
    }
}
