package app.contacts;

import android.view.View;

import com.telmerix.activityscheduler.dashboard.message_center.SelectTeamFragment2;

public class HistoryRetryListener implements View.OnClickListener {
    public final SelectTeamFragment2 fragment;

    public HistoryRetryListener(SelectTeamFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Loader id 0. Args come from buildRefreshArgs with TRUE, and the fragment receives the
        // callbacks.
        fragment.getLoaderManager().restartLoader(0, SelectTeamFragment2.createLoaderArgs(fragment, Boolean.TRUE), fragment);
    }

}
