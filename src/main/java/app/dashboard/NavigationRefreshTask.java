package app.dashboard;

import com.telmerix.activityscheduler.publicview.PublicDashboardNavigationFragment;

/**
 * Wraps drawerToggle.syncState() so it can be posted and run later.
 */
public class NavigationRefreshTask implements Runnable {

    public final PublicDashboardNavigationFragment fragment;

    public NavigationRefreshTask(PublicDashboardNavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
