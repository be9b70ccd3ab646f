package app.base2;

/**
 * The legacy admin dashboard (com.telmerix.activityscheduler.DashboardActivity), as the update
 * and result handlers of app.base see it.
 */
public interface DashboardListener {
}
