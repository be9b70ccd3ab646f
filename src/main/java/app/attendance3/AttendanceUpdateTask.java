package app.attendance3;

import android.os.AsyncTask;

import com.telmerix.activityscheduler.dashboard.attendance.AbsentDatabaseHelper;

/**
 * Writes one student's attendance at one event date to the offline absences table, to be synced
 * later. The values go to AbsentDatabaseHelper.saveAbsence in its order; the callback gets TRUE
 * once the row is stored.
 */
public class AttendanceUpdateTask extends AsyncTask<String, Void, Boolean> {
    public final String[] values;
    public final TaskCallback callback;

    public AttendanceUpdateTask(String timestamp, String agl, String studentId, String studentName, String parentEmail,
                                String season, String cacheTimestamp, String relatedAgl, String finalClearance,
                                String eventId, String eventName, String eventDate, String eventDateId,
                                String attendanceId, String present, String newTimestamp, String eventType,
                                String seasonName, String rosterSchoolId, String opponent, String startTime,
                                TaskCallback callback) {
        this.values = new String[]{timestamp, agl, studentId, studentName, parentEmail, season, cacheTimestamp,
                relatedAgl, finalClearance, eventId, eventName, eventDate, eventDateId, attendanceId, present,
                newTimestamp, eventType, seasonName, rosterSchoolId, opponent, startTime};
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public Boolean doInBackground(String... params) {
        String[] v = values;
        try {
            new AbsentDatabaseHelper(callback.getContext()).saveAbsence(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7],
                    v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20]);
            return Boolean.TRUE;
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        callback.onResult(result);
    }
}
