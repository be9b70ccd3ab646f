/*
 * Reloads the thread fragment's data on click by restarting its loader with id 0 and no arguments,
 * with the fragment itself as callbacks.
 */
package app.contacts;

import android.view.View;

import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterThreadFragment;

public class ContactsReloadListener implements View.OnClickListener {
    public final MessageCenterThreadFragment fragment;

    public ContactsReloadListener(MessageCenterThreadFragment threadFrag) {
        this.fragment = threadFrag;
    }

    @Override
    public void onClick(View v) {
        fragment.getLoaderManager().restartLoader(0, null, fragment);
    }
}
