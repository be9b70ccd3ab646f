/*
 * On click, restarts loader 0 with arguments from TeamPickerFragment.createLoaderArgs(fragment,
 * TRUE), so the fragment reloads through its own loader callbacks.
 */
package app.contacts;

import android.view.View;

import com.telmerix.activityscheduler.dashboard.message_center.TeamPickerFragment;

public class HistoryRetryListener implements View.OnClickListener {
    public final TeamPickerFragment fragment;

    public HistoryRetryListener(TeamPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getLoaderManager().restartLoader(0, TeamPickerFragment.createLoaderArgs(fragment, Boolean.TRUE), fragment);
    }

}
