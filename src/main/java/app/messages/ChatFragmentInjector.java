/*
 * Injection entry point that the fragment's generated component is cast to, for
 * DirectMessageChatFragment.
 */
package app.messages;

import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatFragment;

public interface ChatFragmentInjector {
    void injectChatFragment(DirectMessageChatFragment chatFragment);
}
