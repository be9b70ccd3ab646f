/*
 * Injects the InjectableActivity it was registered with, through the Hilt component cast to
 * ActivityInjector, the first time a context becomes available. The injected flag makes later
 * callbacks skip injection, and the activity must be an AttendanceActivity or the cast fails.
 */
package app.attendance;

import android.content.Context;

import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public class InjectionContextListener implements OnContextAvailableListener {

    public final InjectableActivity activity;

    public InjectionContextListener(InjectableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Injecte l'activité une seule fois, dès que le contexte est disponible
        if (!activity.injected) {
            activity.injected = true;
            ((ActivityInjector) activity.generatedComponent()).inject((AttendanceActivity) activity);
        }
    }
}
