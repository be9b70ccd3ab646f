/*
 * Receives the result of the roster reset started from the attendance dialog and reacts on the
 * attendance fragment.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.content.Context;
import android.widget.Toast;

import app.attendance3.TaskCallback;

import com.telmerix.activityscheduler.R;

public class ResetCallback implements TaskCallback {
    public final AttendanceFragment2 fragment;


    public ResetCallback(AttendanceFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void onResult(Object resultObj) {
        // The result must be a non-null Boolean; null makes the unboxing throw.
        boolean result = ((Boolean) resultObj).booleanValue();
        if (result) {
            // Marks the fragment to reload once the save that follows finishes.
            fragment.needsRefresh = true;
            // Runs the save menu action in code, the same as if the user had tapped Save.
            fragment.optionsMenu.performIdentifierAction(R.id.action_save, 0);
        } else if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // Only reached when the activity is still alive, so a failure on a closed screen shows
            // nothing.
            Toast.makeText(fragment.getActivity(), "Reset Failed", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStart() {
    }

}
