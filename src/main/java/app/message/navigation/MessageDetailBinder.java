/*
 * Declares one callback that receives a MessageDetailFragment to bind.
 */
package app.message.navigation;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDetailFragment;

public interface MessageDetailBinder {
    public void bind(MessageDetailFragment fragment);
}
