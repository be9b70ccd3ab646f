package app.screen;

import com.telmerix.activityscheduler.newpv.main.DashboardActivity;

/**
 * Generated-style injector of the new public dashboard activity (one of the activity component's
 * injector interfaces).
 */
public interface ScreenActivityInjector {
    void injectDashboard(DashboardActivity dashboardActivity);
}
