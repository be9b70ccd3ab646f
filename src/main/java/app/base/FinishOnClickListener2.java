package app.base;

import android.content.DialogInterface;

import com.telmerix.activityscheduler.MainActivity;

/**
 * Dialog button listener that finishes the given activity, whichever button was pressed.
 */
public class FinishOnClickListener2 implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public FinishOnClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
