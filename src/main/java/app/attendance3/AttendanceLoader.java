/*
 * Sets up one attendance sync pass. startLoad creates an empty record list, result map and task
 * lists, and hands them to a LoadFlow. It then returns an unstarted LoadRosterTask that fills that
 * same record list from local storage before the flow continues.
 */
package app.attendance3;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

import app.attendance.background.AttendanceRecord;
import app.dialog.Action;
import progress.ProgressListener;

public class AttendanceLoader {

    /**
     * Shared across passes. RosterResultHandler starts a reload only while this is below 1, and
     * resets it to 0 on its no-reload branch.
     */
    public static int runCount = 0;

    public static LoadRosterTask startLoad(Activity activity, String genieConfig, String confGenie,
                                          String agl, String schoolId, String year,
                                          ProgressListener<Float> listener, Action action) {
        ArrayList<AttendanceRecord> records = new ArrayList<>();
        HashMap results = new HashMap();
        ArrayList loadTasks = new ArrayList();
        ArrayList saveTasks = new ArrayList();

        LoadFlow flow = new LoadFlow(activity, confGenie, schoolId,
                agl, year, records, genieConfig, results, listener, loadTasks, saveTasks, action);

        // Returned unstarted and with no class filter, so every stored record is loaded; the
        // caller must execute it to begin the pass.
        return new LoadRosterTask(genieConfig, null, records, flow);
    }
}
