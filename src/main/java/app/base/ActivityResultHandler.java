/*
 * Reacts to Play Core update checks and to activity results for a DashboardActivity. A caller
 * builds one instance with the activity and a type, then registers it either as the success
 * listener of an update-info request or as an activity-result callback. onSuccess reads the
 * AppUpdateInfo and either shows the activity's update-ready dialog or starts the update flow
 * through the activity's updateManager. onActivityResult opens the message center when the
 * launched activity returns RESULT_OK. Both callbacks require the activity to be non-null when
 * they run.
 */
package app.base;

import android.app.Activity;
import android.content.IntentSender;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.tasks.OnSuccessListener;

import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterFragment;

import java.util.Objects;

/**
 * Acts as both an activity-result callback and a success callback. Only onSuccess reads type; onActivityResult
 * behaves the same for every type.
 */
public final class ActivityResultHandler implements OnSuccessListener, ActivityResultCallback {
    /**
     * Set once by the constructor: 0 takes the resume branch in onSuccess, and any other value
     * takes the check-for-new-update branch.
     */
    public final int type;
    public final DashboardActivity activity;
    
    @Override
    public void onActivityResult(final Object o) {
        final FragmentActivity activity = this.activity;
        // The argument must be an ActivityResult; any other object makes the cast throw
        // ClassCastException.
        final ActivityResult result = (ActivityResult) o;
        Objects.requireNonNull(activity);
        // The tag lookup stops a second result from adding another message center on top of one
        // already shown.
        if (result.getResultCode() == Activity.RESULT_OK && activity.getSupportFragmentManager().findFragmentByTag("messageCenterFragment") == null) {
            final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace removes whatever fragment is in R.id.container, and the tag given here is
            // the one the lookup above searches for.
            transaction.replace(R.id.container, new MessageCenterFragment(), "messageCenterFragment");
            transaction.commit();
        }
    }
    
    public ActivityResultHandler(final DashboardActivity activity, final int n) {
        this.type = n;
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(final Object o) {
        switch (this.type) {
            // Type 0 handles an update that may already be running, so it resumes the flow and
            // does not start a fresh one.
            case 0 -> {
                final DashboardActivity activity = this.activity;
                final AppUpdateInfo info = (AppUpdateInfo) o;
                // The downloaded-status check comes before the updateAvailability check, so a downloaded
                // update always shows the dialog first.
                Objects.requireNonNull(activity);
                // Install status 11: the update is already downloaded.
                if (info.installStatus() == 11) {
                    activity.showUpdateReadyDialog();
                }
                else if (info.updateAvailability() == 3) {
                    try {
                        // updateAvailability 3 is the library's
                        // developer-triggered-update-in-progress value. The flow is resumed as app
                        // update type 0 (flexible), with the activity as the launcher and 1098 as
                        // the request code.
                        activity.updateManager.startUpdateFlowForResult(info, 0, activity, 1098);
                    }
                    catch (IntentSender.SendIntentException ex) {
                        // A failed launch is only printed, so the user sees no dialog and no
                        // update starts.
                        ex.printStackTrace();
                    }
                }
            }
            default -> {
                final DashboardActivity activity = this.activity;
                final AppUpdateInfo info = (AppUpdateInfo) o;
                Objects.requireNonNull(activity);
                String.valueOf(info.updateAvailability());
                // Here the order is reversed: updateAvailability 2 with type 0 allowed wins over the
                // downloaded-status check.
                if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(0)) {
                    try {
                        final AppUpdateManager updateManager = activity.updateManager;
                        // newBuilder(0) asks for a flexible update, and setAllowAssetPackDeletion
                        // lets Play remove asset packs when the device lacks space for the
                        // download.
                        final AppUpdateOptions.Builder options = AppUpdateOptions.newBuilder(0);
                        options.setAllowAssetPackDeletion(true);
                        updateManager.startUpdateFlowForResult(info, activity, options.build(), 1098);
                    }
                    catch (IntentSender.SendIntentException ex) {
                        ex.printStackTrace();
                    }
                }
                else if (info.installStatus() == 11) {
                    activity.showUpdateReadyDialog();
                }
            }
        }
    }
}
