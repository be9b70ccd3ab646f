/*
 * Reloads the message center list on click by restarting its loader with id 0 and no arguments,
 * using the fragment itself as callbacks.
 */
package app.contacts;

import android.view.View;

import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterListFragment;

public class MessageCenterReloadListener implements View.OnClickListener {
    public final MessageCenterListFragment fragment;

    public MessageCenterReloadListener(MessageCenterListFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(View v) {
        fragment.getLoaderManager().restartLoader(0, null, fragment);
    }
}
