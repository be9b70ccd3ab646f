package app.base;

import com.google.android.play.core.install.InstallState;
import com.telmerix.activityscheduler.DashboardActivity;

import java.util.Objects;

/**
 * Serves two dashboard activities. The type set by the constructor decides which class target is
 * cast to, so the two must always match.
 */
public final class InstallStateListener implements n6.a_2 {
    public final int type;
    public final Object target;

    // Install status 11 means the update is downloaded, 4 means it is installed.
    @Override
    public final void a(Object object) {
        // Status values other than 11 and 4 are read and then ignored. No other state triggers any
        // action.
        switch (this.type) {
            case 0 -> {
                final DashboardActivity activity = (DashboardActivity) target;
                final InstallState state = (InstallState) object;
                final int noAction = DashboardActivity.NO_ACTION;
                Objects.requireNonNull(activity);
                if (state.c() == 11) {
                    activity.showUpdateDialog();
                }
                else if (state.c() == 4) {
                    // Once installed, the activity's own listener is passed to the manager's d. A
                    // null manager skips this step without error.
                    final j6.b_2 updateManager = activity.updateManager;
                    if (updateManager != null) {
                        updateManager.d(activity.installStateListener);
                    }
                }
                else {
                    state.c();
                }
            }
            // Every type other than 0 is handled as the newer dashboard activity.
            default -> {
                final com.telmerix.activityscheduler.newpv.main.DashboardActivity activity =
                        (com.telmerix.activityscheduler.newpv.main.DashboardActivity) target;
                final InstallState state = (InstallState) object;
                int defaultCode = com.telmerix.activityscheduler.newpv.main.DashboardActivity.defaultCode;
                fb.g_2.e(activity, "this$0");
                fb.g_2.e(state, "state");
                if (state.c() == 11) {
                    activity.showUpdateSnackbar();
                }
                else if (state.c() == 4) {
                    final j6.b_2 appUpdateManager = activity.appUpdateManager;
                    if (appUpdateManager != null) {
                        final n6.a_2 installStateListener = activity.installStateListener;
                        fb.g_2.c(installStateListener);
                        appUpdateManager.d(installStateListener);
                    }
                }
                else {
                    state.c();
                }
            }
        }
    }
    
    /**
     * Type 0 selects the older dashboard branch in a.
     */
    public InstallStateListener(final DashboardActivity target) {
        this.type = 0;
        this.target = target;
    }
    
    /**
     * Type 1 selects the newer dashboard branch, which is the default case.
     */
    public InstallStateListener(final com.telmerix.activityscheduler.newpv.main.DashboardActivity target) {
        this.type = 1;
        this.target = target;
    }
}
