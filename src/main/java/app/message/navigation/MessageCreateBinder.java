/*
 * Declares one callback that receives a MessageCreateFragment to bind.
 */
package app.message.navigation;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCreateFragment;

public interface MessageCreateBinder {
    void bind(MessageCreateFragment fragment);
}
