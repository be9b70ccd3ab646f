package app.base;

import com.telmerix.activityscheduler.NavigationDrawerFragment;

/**
 * Posted once the admin drawer is set up: syncs the toggle's indicator with the drawer state.
 */
public class DrawerSyncRunnable implements Runnable {
    public final NavigationDrawerFragment fragment;

    public DrawerSyncRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
