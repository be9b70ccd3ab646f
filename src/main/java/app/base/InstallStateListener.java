/*
 * Play Core install-state listener bound to one of two dashboard activities, the older one or the
 * newpv one; each constructor fixes the type and the target. When an update finishes downloading
 * it prompts the user, with a dialog on the older dashboard or a snackbar on newpv. Once the
 * update is installed it removes the activity's stored listener from that activity's update
 * manager, so no later state updates reach it. Other statuses change nothing.
 */
package app.base;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.telmerix.activityscheduler.DashboardActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class InstallStateListener implements InstallStateUpdatedListener {
    /**
     * Set only by the constructors, to 0 or 1, and it always matches the class of target, so the
     * casts in onStateUpdate succeed.
     */
    public final int type;
    public final Object target;

    // Install status 11 means the update is downloaded, 4 means it is installed.
    @Override
    public final void onStateUpdate(InstallState object) {
        switch (this.type) {
            case 0 -> {
                final DashboardActivity activity = (DashboardActivity) target;
                final InstallState state = (InstallState) object;
                Objects.requireNonNull(activity);
                if (state.installStatus() == 11) {
                    activity.showUpdateReadyDialog();
                }
                else if (state.installStatus() == 4) {
                    // Once installed, the activity's own listener is passed to the manager's unregisterListener. A
                    // null manager skips this step without error.
                    final AppUpdateManager updateManager = activity.updateManager;
                    if (updateManager != null) {
                        updateManager.unregisterListener(activity.installStateListener);
                    }
                }
                else {
                    state.installStatus();
                }
            }
            // Type 1: the newpv dashboard, which prompts with a snackbar and keeps its manager in
            // mAppUpdateManager.
            default -> {
                final com.telmerix.activityscheduler.newpv.main.DashboardActivity activity =
                        (com.telmerix.activityscheduler.newpv.main.DashboardActivity) target;
                final InstallState state = (InstallState) object;
                int defaultCode = com.telmerix.activityscheduler.newpv.main.DashboardActivity.defaultCode;
                // Throws NullPointerException naming "this$0" if the target is null, and "state"
                // if the update carries no state.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(state, "state");
                if (state.installStatus() == 11) {
                    activity.showUpdateSnackbar();
                }
                else if (state.installStatus() == 4) {
                    final AppUpdateManager appUpdateManager = activity.mAppUpdateManager;
                    if (appUpdateManager != null) {
                        final InstallStateUpdatedListener installStateListener = activity.installStateListener;
                        // Runs only when a manager exists, and throws if the activity's
                        // installStateListener field is null at that point.
                        Intrinsics.checkNotNull(installStateListener);
                        appUpdateManager.unregisterListener(installStateListener);
                    }
                }
                else {
                    state.installStatus();
                }
            }
        }
    }
    
    /**
     * Type 0 selects the older dashboard branch in onStateUpdate.
     */
    public InstallStateListener(final DashboardActivity target) {
        this.type = 0;
        this.target = target;
    }
    
    /**
     * Type 1 sends every update to the newpv dashboard branch.
     */
    public InstallStateListener(final com.telmerix.activityscheduler.newpv.main.DashboardActivity target) {
        this.type = 1;
        this.target = target;
    }
}
