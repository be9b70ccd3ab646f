/*
 * Copies locally stored absences into the shared records list on a background thread, then tells
 * its TaskCallback whether that worked.
 */
package app.attendance3;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.attendance.background.AttendanceRecord;
import com.telmerix.activityscheduler.dashboard.attendance.AbsentDatabaseHelper;

public class LoadRosterTask extends AsyncTask {
    public TaskCallback<Boolean> callback;
    public ArrayList<AttendanceRecord> records;
    /**
     * null keeps every record; any other value keeps only records whose agl equals it exactly.
     */
    public String classFilter;

    public LoadRosterTask(String genieConfig, String classFilter, ArrayList<AttendanceRecord> records, TaskCallback<Boolean> callback) {
        this.callback = callback;
        this.records = records;
        this.classFilter = classFilter;
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        try {
            ArrayList<AttendanceRecord> storedList = new ArrayList<>(AbsentDatabaseHelper.loadAbsences(callback.getContext()));
            // The list is cleared only after loadAbsences returns, so an exception there leaves
            // the earlier contents in place.
            records.clear();
            for (AttendanceRecord aRecord : storedList) {
                if (classFilter == null || aRecord.agl.equals(classFilter))
                    records.add(aRecord);
            }
        } catch (Exception e) {
            e.getMessage();
            // Any failure reports false, which LoadFlow treats as a reason to skip the cloud
            // fetch.
            return false;
        }
        return true;
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onResult((Boolean) result);
    }
}
