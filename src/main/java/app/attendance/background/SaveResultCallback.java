/*
 * Collects the results of a batch of save tasks and acts once the last one reports. Each onResult
 * re-enables saving, records any failure, and counts how many tasks in the list have already
 * finished. When the count shows this is the final result, it shows one success or failure toast,
 * refreshes the options menu and starts LoadAttendanceTask to reload attendance.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import attendance2.AttendanceFragment2.SaveAction.SaveStep;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import app.attendance3.ResultCallback;
import app.client.UserResult;

public class SaveResultCallback implements ResultCallback {
    public final SaveStep outer;
    public final ArrayList tasks;
    /**
     * Keeps failures across calls, so it only covers tasks that report to this same instance.
     */
    private boolean anyFailed;

    public SaveResultCallback(SaveStep outer, ArrayList tasks) {
        this.outer = outer;
        this.tasks = tasks;
    }

    @Override
    public Context getContext() {
        return outer.action.fragment.getActivity();
    }

    @Override
    public void onResult(UserResult result) {
        AttendanceFragment2 fragment = outer.action.fragment;
        // Re-enabled on every result, not only the last one.
        fragment.saveEnabled = true;
        // One failure is enough to make the final toast report failure.
        if (!result.success) {
            anyFailed = true;
        }
        // When the screen is gone, the final steps are skipped, including the reload.
        if(outer.action.fragment.getActivity() != null &&
                !outer.action.fragment.getActivity().isFinishing()) {
            int doneCount = 0;
            // The task reporting now does not yet count as finished, so the check below adds one
            // for it.
            Iterator iterator = tasks.iterator();
            while(iterator.hasNext()) {
                // e.g. with 3 tasks of which 2 are FINISHED, 2 + 1 == 3, so this call runs the
                // final steps.
                if (((AsyncTask) iterator.next()).getStatus() == AsyncTask.Status.FINISHED) {
                    ++doneCount;
                }
            }

            // this callback belongs to the last task still running
            if(doneCount + 1 == tasks.size()) {
                if (!anyFailed) {
                    Toast.makeText(outer.action.fragment.getActivity(), "Save Success", Toast.LENGTH_SHORT).show();
                } else {
                    // After a failed save the fragment is not marked for refresh.
                    outer.action.fragment.needsRefresh = false;
                    Toast.makeText(outer.action.fragment.getActivity(), "Save Failed", Toast.LENGTH_SHORT).show();
                }

                // Redraws the menu so it shows the state saveEnabled now has.
                outer.action.fragment.getActivity().invalidateOptionsMenu();

                // Reloads attendance from the server after every batch, whether it succeeded or
                // failed.
                AttendanceFragment2.LoadAttendanceTask task = (outer.action.fragment).new LoadAttendanceTask(fragment.preferences.getGenieId(), fragment.preferences.getSchoolId(), fragment.settings.getAgl(), fragment.settings.getRosterSchoolId(), fragment.credentials.getId());
                task.execute(new Void[0]);
            }
        }
    }

    @Override
    public void onStart() {
    }
}
