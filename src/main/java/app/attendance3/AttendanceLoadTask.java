/*
 * Loads the attendance records for one event date in the background and hands them to an
 * AttendanceCallback. onPreExecute asks the callback to show progress, and doInBackground sends a
 * "mobGetAttendance" request built from the seven identifier fields. It then turns each entry of
 * the response's "mob_data" array into a MobAttendanceObj with its student list, and onPostExecute
 * passes the result to the callback. The ApiClient created for each run owns the UserListResult
 * that is filled and returned, so the records, the success flag and any error code and message all
 * travel in that one object.
 */
package app.attendance3;

import android.content.Context;
import android.os.AsyncTask;

import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;

import app.client.ApiClient;
import app.client.UserListResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceLoadTask extends
        AsyncTask<Void, Void, UserListResult> {

    /**
     * The seven string fields are copied unchanged into the request map under the matching mob_
     * keys; a null field is stored in the HashMap as a null value.
     */
    public String confGenie;
    public String schoolId;
    public String  studentId;
    public String eventId;
    public String eventDateId;
    public String agl;
    public String year;
    public AttendanceCallback callback;
    /**
     * Passed straight to the ApiClient constructor for this run.
     */
    public boolean offline;

    /**
     * AsyncTask calls showProgress and onResult on the main thread, but getContext is called from
     * doInBackground on the worker thread.
     */
    public interface AttendanceCallback {

        Context getContext();

        void showProgress();

        void onResult(UserListResult result);
    }

    public AttendanceLoadTask(String confGenie, String schoolId, String studentId, String eventId, String eventDateId, String agl, String year, boolean offline,
                              AttendanceCallback callback) {
        super();
        this.confGenie = confGenie;
        this.schoolId = schoolId;
        this.studentId = studentId;
        this.eventId = eventId;
        this.eventDateId = eventDateId;
        this.agl = agl;
        this.year = year;
        this.callback = callback;
        this.offline = offline;
    }

    @Override
    public void onPreExecute() {
        callback.showProgress();
    }

    @Override
    public UserListResult doInBackground(Void... params) {
        // A new client per run means each run has its own listResult; that object is what this
        // method returns, on success and on failure alike.
        ApiClient api = new ApiClient(callback.getContext(), offline);
        String confGenie = this.confGenie;
        String schoolId = this.schoolId;
        String studentId = this.studentId;
        String eventId = this.eventId;
        String eventDateId = this.eventDateId;
        String agl = this.agl;
        String year = this.year;

        try {
            Map<String, String> arguments = new HashMap<>();
            arguments.put("mob_conf_genie", confGenie);
            arguments.put("mob_school_id", schoolId);
            arguments.put("mob_student_id", studentId);
            arguments.put("mob_event_id", eventId);
            arguments.put("mob_event_date_id", eventDateId);
            arguments.put("mob_agl", agl);
            arguments.put("mob_year", year);

            String body = api.request("mobGetAttendance", arguments);
            // A body that is not a JSON object fails the cast with ClassCastException, which the
            // catch below reports like any other error.
            JSONObject object = (JSONObject) api.parseResponse(body);
            // getInt throws when "mob_code" is missing, so that case goes to reportListError; only
            // a code of exactly 200 counts as success.
            if (object.getInt("mob_code") == 200) {
                JSONArray jsonArray = object.optJSONArray("mob_data");
                // A missing or non-array "mob_data" still ends in success, with no events added.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);

                        String mobEventId = item.optString("mob_event_id");
                        String mobEventType= item.optString("mob_event_type");
                        String mobEventDate= item.optString("mob_event_date");
                        String mobEventDateId= item.optString("mob_event_date_id");
                        String mobSeason= item.optString("mob_season");
                        String mobSeasonName= item.optString("mob_season_name");

                        int activityId = item.optInt("mob_activity_id");
                        int genderId = item.optInt("mob_gender_id");
                        int levelId = item.optInt("mob_level_id");
                        // The status joins the three ids with underscores: activity 3, gender 1
                        // and level 2 give "3_1_2"; missing ids read as 0, giving "0_0_0".
                        String status = String.format("%d_%d_%d", activityId, genderId, levelId);

                        String mobRelatedAGL= item.optString("mob_related_agl");
                        String mobActivityName= item.optString("mob_activity_name");
                        // Placeholder names are blanked so they don't reach the title: a gender of
                        // "n/a" and a level of "null", in any case, become empty strings.
                        String mobGenderName= (item.optString("mob_gender_name").equalsIgnoreCase("n/a")? "" : item.optString("mob_gender_name"));
                        String mobLevelName= (item.optString("mob_level_name").equalsIgnoreCase("null")? "" : item.optString("mob_level_name"));

                        // Parts are joined with single spaces even when blank, so activity
                        // "Soccer", a blanked gender and level "Varsity" give "Soccer  Varsity"
                        // with two spaces.
                        String title = String.format("%s %s %s",
                                mobActivityName,
                                mobGenderName,
                                mobLevelName);

                        String mobOpponents= item.optString("mob_opponents");
                        String mobEventTime= item.optString("mob_event_time");
                        String mobLocation= item.optString("mob_location");
                        String mobSchoolYear= item.optString("mob_school_year");

                        MobAttendanceObj attendance = new MobAttendanceObj(mobEventId, mobEventType, mobEventDate, mobEventDateId,
                                mobSeason, mobSeasonName, status, mobRelatedAGL, title, mobOpponents, mobEventTime, mobLocation, mobSchoolYear);

                        // An event without a "mob_students" array is still added below, with no
                        // students appended here.
                        JSONArray mobStudentsList = item.optJSONArray("mob_students");
                        if(mobStudentsList!=null){
                        for (int j = 0; j < mobStudentsList.length(); j++) {
                            JSONObject student = mobStudentsList.getJSONObject(j);

                            String mobAttendanceId = student.optString("mob_attendance_id");
                            String mobStudentId = student.optString("mob_student_id");
                            String mobStudentName = student.optString("mob_student_name");
                            // Each flag is true only for an exact, case-sensitive match ("T" or
                            // "deleted"); any other value, or a missing key, gives false.
                            boolean mobPresent = student.optString("mob_present").equals("T");
                            boolean mobFinalClearance = student.optString("mob_final_clearance").equals("T");
                            boolean deleted = student.optString("mob_status").equals("deleted");
                            String mobDateAdd = student.optString("mob_date_add");
                            // When the change date is empty or missing, the add date is used
                            // instead.
                            String mobDateChanged = student.optString("mob_date_changed").isEmpty()? student.optString("mob_date_add"): student.optString("mob_date_changed");
                            String mobAttendanceDate = student.optString("mob_attendance_date");
                            attendance.students.add(new MobAttendanceObj.StudentData(
                                    mobAttendanceId,
                                    mobStudentId,
                                    mobStudentName,
                                    mobPresent,
                                    mobFinalClearance,
                                    deleted,
                                    mobDateAdd,
                                    mobDateChanged,
                                    mobAttendanceDate));
                        }
                        }
                        // Events are appended in response order. If a later entry throws, the
                        // events already added stay in the list that is returned.
                        api.listResult.users.add(attendance);
                    }
                }

                api.listResult.success = true;
            } else {
                // For a non-200 reply the server's code and message are copied, and the list stays
                // as it was built, which is empty here.
                api.listResult.success = false;
                api.listResult.code = object.optInt("mob_code");
                api.listResult.message = object.optString("mob_message");
            }
        } catch (Exception e) {
            api.reportListError(e);
        }
        return api.listResult;
    }


    @Override
    public void onPostExecute(UserListResult result) {
        // The callback gets the result whether or not the load succeeded, so it must check the
        // success flag.
        callback.onResult(result);
    }
}
