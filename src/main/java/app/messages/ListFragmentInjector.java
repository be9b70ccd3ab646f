package app.messages;

import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageListFragment;

/**
 * generatedComponent() must implement this, or ListFragmentBase.inject throws ClassCastException.
 */
public interface ListFragmentInjector {
    void injectListFragment(DirectMessageListFragment listFragment);
}
