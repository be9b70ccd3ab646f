/*
 * Dialog button handler that finishes the given MainActivity, whatever button index n is reported.
 */
package app.base;

import android.content.DialogInterface;

import com.telmerix.activityscheduler.MainActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;
    
    public FinishOnClickListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // finish() on a null activity would throw NullPointerException, so the constructor must
        // get a real instance.
        this.activity.finish();
    }
}
