package app.base;

import android.content.DialogInterface;

import com.telmerix.activityscheduler.MainActivity;

/**
 * Cancel listener of the confirm dialog shown before viewing a school's dashboard. It finishes the
 * given activity, whichever button was pressed.
 */
public class ViewSchoolCancelListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ViewSchoolCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
