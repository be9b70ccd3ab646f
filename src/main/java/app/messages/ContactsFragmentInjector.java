/*
 * Injection entry point that the fragment's generated component is cast to, for
 * DirectMessageContactsFragment.
 */
package app.messages;

import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsFragment;

public interface ContactsFragmentInjector {
    void injectContactsFragment(DirectMessageContactsFragment contactsFragment);
}
