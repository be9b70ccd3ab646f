package school.dashboard.injection;

import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionListFragment;

// Injects the dependencies of a SubscriptionListFragment
public interface FragmentInjector {
    /**
     * Called once per fragment instance from injectFragment, after injectContext.
     */
    void inject(SubscriptionListFragment fragment);
}
