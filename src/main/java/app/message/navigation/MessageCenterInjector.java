package app.message.navigation;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterActivity;

// Injects the members of the message center activity
public interface MessageCenterInjector {
    /**
     * Called by ActivityContextListener the first time the activity's context becomes available.
     */
    void injectActivity(MessageCenterActivity activity);
}
