/*
 * Sends one event's attendance to the server in the background and reports the outcome to a
 * ResultCallback. The body is built from the MobAttendanceObj and a "T"/"F" pair for each student,
 * and is posted as "mobSaveAttendance". Every per-student code in the reply must be 200. The
 * ApiClient's objectResult carries success, or whatever reportError records, back through onResult
 * after onStart has run.
 */
package app.attendance3;

import android.os.AsyncTask;

import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;

import app.client.ApiClient;
import app.client.UserResult;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceSaveTask extends
        AsyncTask<Void, Void, UserResult> {

    public String confGenie;
    public String schoolId;
    public String userId;
    public MobAttendanceObj attendance;
    public boolean isNewRecord;
    public ResultCallback callback;

    public AttendanceSaveTask(String confGenie, String schoolId, String userId, MobAttendanceObj attendance, boolean isNewRecord,
                              ResultCallback callback) {
        super();
        this.confGenie = confGenie;
        this.schoolId = schoolId;
        this.userId = userId;
        this.attendance = attendance;
        this.isNewRecord = isNewRecord;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public UserResult doInBackground(Void... params) {
        ApiClient api = new ApiClient(callback.getContext(), true);
        String confGenie = this.confGenie;
        String schoolId = this.schoolId;
        String userId = this.userId;
        MobAttendanceObj item = this.attendance;
        boolean isNewRecord = this.isNewRecord;

        try {
            JSONObject body = new JSONObject();
            body.put("mob_conf_genie", confGenie);
            body.put("mob_school_id", schoolId);
            body.put("mob_user_id", userId);
            // The server keys are filled from the object's fields exactly as written: id as the
            // event id, title as the event date id and status as the related AGL.
            body.put("mob_event_id", item.id);
            body.put("mob_event_date_id", item.title);
            body.put("mob_related_agl", item.status);
            // Keeps only the year-month-day part of an ISO-style timestamp. A null or unparseable
            // date throws here, before anything is sent, and is reported through reportError.
            String attendanceDate = DateTime
                    .parse(item.date)
                    .toString("yyyy-MM-dd");
            body.put("mob_attendance_date", attendanceDate);

            // isNewRecord chooses between "add" and "edit"; nothing else is checked before the
            // request is sent.
            String operation = isNewRecord ? "add" : "edit";
            body.put("mob_action", operation);

            JSONArray students = new JSONArray();
            for (MobAttendanceObj.StudentData item1 : item.students) {
                JSONObject student = new JSONObject();
                // Each student is identified by the firstName field. The present and excused flags
                // become "T" or "F".
                student.put("id", item1.firstName);
                student.put("present", item1.present ? "T" : "F");
                student.put("final_clearance", item1.excused ? "T" : "F");
                students.put(student);
            }
            body.put("mob_students", students);

            JSONObject object = (JSONObject) api.parseResponse(api.requestWithBody("mobSaveAttendance", body));

            JSONArray jsonArray = object.optJSONArray("mob_data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item1 = jsonArray.getJSONObject(i);
                    // The first entry whose code is not 200 stops the check. Its code, message and
                    // student id go into the exception text that reportError receives.
                    if (item1.optInt("mob_code") != 200) {
                        throw new Exception(String.format("%d: %s\nid: %s",
                                item1.optInt("mob_code"),
                                item1.optString("mob_message"),
                                item1.optString("mob_student_id")));
                    }
                }
                api.objectResult.success = true;
            } else {
                // A reply without a "mob_data" array is a failure, but no message is set here.
                api.objectResult.success = false;
            }
        } catch (Exception e) {
            api.reportError(e);
        }
        return api.objectResult;
    }


    @Override
    public void onPostExecute(UserResult result) {
        callback.onResult(result);
    }
}
