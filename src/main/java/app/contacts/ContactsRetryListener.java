/*
 * On click, restarts loader 0 of the given fragment with arguments from
 * ActivityPickerFragment.buildLoaderArgs(fragment, TRUE), with the fragment itself receiving the
 * loader callbacks.
 */
package app.contacts;

import android.view.View;

import com.telmerix.activityscheduler.dashboard.message_center.ActivityPickerFragment;

public class ContactsRetryListener implements View.OnClickListener {
    public final ActivityPickerFragment fragment;

    public ContactsRetryListener(ActivityPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getLoaderManager().restartLoader(0, ActivityPickerFragment.buildLoaderArgs(fragment, Boolean.TRUE), fragment);
    }

}
