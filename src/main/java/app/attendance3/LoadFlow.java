/*
 * Carries one sync pass's inputs and shared collections from AttendanceLoader to
 * RosterResultHandler, and serves as the TaskCallback of LoadRosterTask. When the local load
 * succeeds and the activity is still open, onResult starts the cloud fetch with a
 * RosterResultHandler bound to this flow. Otherwise it only runs the action. The record list,
 * result map and task lists are filled by later steps, so every holder of this flow works on the
 * same objects.
 */
package app.attendance3;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.Action;
import progress.ProgressListener;

public class LoadFlow implements TaskCallback {
       public final Activity activity;
       public final String confGenie;
       public final String schoolId;
       public final String agl;
       public final String year;
       public final ArrayList records;
       public final String genieConfig;
       public final HashMap results;
       public final ProgressListener listener;
       public final ArrayList loadTasks;
       public final ArrayList saveTasks;
       public final Action action;

        public LoadFlow(Activity activity, String confGenie, String schoolId,
                        String agl, String year, ArrayList records, String genieConfig,
                        HashMap results, ProgressListener listener,
                        ArrayList loadTasks, ArrayList saveTasks, Action action) {
            this.activity = activity;
            this.confGenie = confGenie;
            this.schoolId = schoolId;
            this.agl = agl;
            this.year = year;
            this.records = records;
            this.genieConfig = genieConfig;
            this.results = results;
            this.listener = listener;
            this.loadTasks = loadTasks;
            this.saveTasks = saveTasks;
            this.action = action;
        }

        @Override
        public void onResult(Object result) {
            // The Boolean comes from LoadRosterTask: true means local absences were copied into
            // records.
            if ((Boolean) result && activity != null && !activity.isFinishing()) {
                // Passes only confGenie, schoolId, agl and year, with three empty strings and true
                // in between.
                new AttendanceLoadTask(confGenie, schoolId, "", "", "", agl, year, true,
                        new RosterResultHandler(this)).execute(new Void[0]);
                return;
            }

            // A failed load skips the fetch and goes straight to the action. With a null activity,
            // neither branch runs anything.
            if (activity != null && !activity.isFinishing()) {
                action.execute();
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public Context getContext() {
            return activity;
        }

}
