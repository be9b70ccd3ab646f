package app.base;

import android.content.IntentSender;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterFragment;

import java.util.Objects;

/**
 * Acts as both an activity-result callback and a success callback. Only onSuccess reads type; a
 * behaves the same for every type.
 */
public final class ActivityResultHandler implements s6.b_2, androidx.activity.result.a_2 {
    public final int type;
    public final DashboardActivity activity;
    
    @Override
    public void a(final Object o) {
        final FragmentActivity activity = this.activity;
        final ActivityResult result = (ActivityResult) o;
        final int noAction = DashboardActivity.NO_ACTION;
        Objects.requireNonNull(activity);
        // -1 is Activity.RESULT_OK. The tag lookup stops a second result from adding another
        // message center on top of one already shown.
        if (result.b == -1 && activity.getSupportFragmentManager().I("messageCenterFragment") == null) {
            final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            final androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(supportFragmentManager);
            // Replaces whatever is in the container. The tag must match the lookup above, or
            // duplicate fragments can stack.
            transaction.l(R.id.container, new MessageCenterFragment(), "messageCenterFragment");
            transaction.f();
        }
    }
    
    public ActivityResultHandler(final DashboardActivity activity, final int n) {
        this.type = n;
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(final Object o) {
        // Type 0 uses the first branch. Every other value uses the default branch, where the
        // checks run in a different order.
        switch (this.type) {
            case 0 -> {
                final DashboardActivity activity = this.activity;
                final j6.a_2 info = (j6.a_2) o;
                final int noAction = DashboardActivity.NO_ACTION;
                // The downloaded-status check comes before the field-a check, so a downloaded
                // update always shows the dialog first.
                Objects.requireNonNull(activity);
                // Install status 11: the update is already downloaded.
                if (info.b == 11) {
                    activity.showUpdateDialog();
                }
                else if (info.a == 3) {
                    try {
                        activity.updateManager.f(info, 0, activity, 1098);
                    }
                    catch (IntentSender.SendIntentException ex) {
                        // A failed intent send is only printed. There is no retry and no message
                        // to the user.
                        ex.printStackTrace();
                    }
                }
            }
            default -> {
                final DashboardActivity activity = this.activity;
                final j6.a_2 info = (j6.a_2) o;
                final int noAction = DashboardActivity.NO_ACTION;
                Objects.requireNonNull(activity);
                String.valueOf(info.a);
                // Here the order is reversed: field a equal to 2 with a(0) true wins over the
                // downloaded-status check.
                if (info.a == 2 && info.a(0)) {
                    try {
                        final j6.b_2 updateManager = activity.updateManager;
                        final j6.c_2.a_2 options = j6.c_2.c(0);
                        options.b(true);
                        updateManager.e(info, activity, options.a(), 1098);
                    }
                    catch (IntentSender.SendIntentException ex) {
                        ex.printStackTrace();
                    }
                }
                else if (info.b == 11) {
                    activity.showUpdateDialog();
                }
            }
        }
    }
}
