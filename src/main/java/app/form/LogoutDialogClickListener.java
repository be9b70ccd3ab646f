/*
 * Click handler for the error dialog built by ScreeningDataObserver, where code 0 backs the "Log
 * out" button and any other code backs "Close". Logging out clears the stored session and starts
 * DashboardActivity as a fresh task with the old back stack cleared. Closing dismisses the dialog
 * and finishes the hosting activity.
 */
package app.form;

import android.content.DialogInterface;
import android.content.Intent;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDataFragment;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;

import app.base.SessionClearer;
import kotlin.jvm.internal.Intrinsics;

public final class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    public final ScreeningDataFragment fragment;
    public final int switching_field;

    public LogoutDialogClickListener(ScreeningDataFragment fragment, int t) {
        switching_field = t;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ScreeningDataFragment screeningDataFragment = fragment;
        switch (switching_field) {
            case 0:
                // checkNotNullParameter throws NullPointerException when the fragment passed to
                // the constructor was null.
                Intrinsics.checkNotNullParameter(screeningDataFragment, "this$0");
                // Logout runs before the intent is built, so the session is cleared before the
                // dashboard is started.
                new SessionClearer(screeningDataFragment.requireContext()).logout();
                Intent intent = new Intent(screeningDataFragment.requireContext(), DashboardActivity.class);
                // New task, clearing the existing back stack
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                dialogInterface.dismiss();
                screeningDataFragment.startActivity(intent);
                return;
            default:
                Intrinsics.checkNotNullParameter(screeningDataFragment, "this$0");
                dialogInterface.dismiss();
                // Only the hosting activity is finished; unlike code 0, the session is left as it
                // is.
                screeningDataFragment.requireActivity().finish();
                return;
        }
    }
}
