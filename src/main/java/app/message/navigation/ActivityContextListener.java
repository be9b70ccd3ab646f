/*
 * Injects the message center activity once its context becomes available, casting the activity's
 * generated component to MessageCenterInjector. The activity's injected flag makes any later
 * callback do nothing.
 */
package app.message.navigation;

import android.content.Context;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ActivityContextListener implements OnContextAvailableListener {
    public final HiltComponentActivity activity;

    public ActivityContextListener(HiltComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!activity.injected) {
            activity.injected = true;
            ((MessageCenterInjector) activity.generatedComponent())
                    .injectActivity(((MessageCenterActivity) activity));
        }
    }
}
