/*
 * Declares one callback that receives a MessageCenterMainFragment to bind.
 */
package app.message.navigation;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment;

public interface MessageCenterMainBinder {
    void bind(MessageCenterMainFragment fragment);
}
