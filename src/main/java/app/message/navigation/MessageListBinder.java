/*
 * Declares one callback that receives a MessageListFragment to bind.
 */
package app.message.navigation;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageListFragment;

public interface MessageListBinder {
    void bind(MessageListFragment fragment);
}
