/*
 * Declares one callback that receives a MessageSettingsFragment to bind.
 */
package app.message.navigation;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageSettingsFragment;

public interface MessageSettingsBinder {
    public void bind(MessageSettingsFragment fragment);
}
