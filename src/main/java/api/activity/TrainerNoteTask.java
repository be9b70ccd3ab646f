/*
 * Sends a trainer note change to the server through "mobEditTrainerNote" on a background thread
 * and reports the outcome through a Callback. onStart runs before the request. doInBackground
 * sends all nine fields with "mob_"-prefixed keys and turns the response into a success flag plus
 * a MobEmergencyContactObj.TrainerNote. onResult then receives the client's UserResult. The
 * callback also supplies the Context for the ApiClient.
 */
package api.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.telmerix.activityscheduler.ws_api.obj.MobEmergencyContactObj;

import java.util.HashMap;

import app.client.ApiClient;
import app.client.UserResult;

import org.json.JSONObject;

public class TrainerNoteTask extends AsyncTask{

        public String confGenie;
        public String schoolId;
        public String studentId;
        public String schoolYear;
        public String trainerNote;
        public String noteId;
        public String noteDate;
        public String noteAction;
        public String userId;
        public Callback callback;

        public TrainerNoteTask(String confGenie, String schoolId, String studentId, String schoolYear, String trainerNote, String noteId, String noteDate, String noteAction, String userId, Callback callback) {
            this.confGenie = confGenie;
            this.schoolId = schoolId;
            this.studentId = studentId;
            this.schoolYear = schoolYear;
            this.trainerNote = trainerNote;
            this.noteId = noteId;
            this.noteDate = noteDate;
            this.noteAction = noteAction;
            this.userId = userId;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            callback.onStart();
        }

        @Override
        public Object doInBackground(Object[] voids) {
            // getContext is called here on the background thread, not the UI thread, so Callback
            // implementations must allow that.
            ApiClient client = new ApiClient(callback.getContext(), Boolean.TRUE);
            try {
                HashMap params = new HashMap<>();
                params.put("mob_conf_genie", confGenie);
                params.put("mob_school_id", schoolId);
                params.put("mob_student_id", studentId);
                params.put("mob_school_year", schoolYear);
                params.put("mob_trainer_note", trainerNote);
                params.put("mob_note_id", noteId);
                params.put("mob_note_date", noteDate);
                params.put("mob_note_action", noteAction);
                params.put("mob_user_id", userId);
                JSONObject response = (JSONObject) client.parseResponse(client.request("mobEditTrainerNote", params));

                // A non-empty msg_error aborts with that text. A missing or empty one lets the
                // response through.
                if (!response.optString("msg_error").isEmpty()) {
                    throw new Exception(response.getString("msg_error"));
                } else {
                    // Success needs mob_status to be exactly "success", and the comparison is
                    // case-sensitive. Any other status leaves success false while the note below
                    // is still built.
                    client.objectResult.success = response.optString("mob_status").equals("success");
                    // optString yields an empty string for each missing field, so a note is built
                    // even from a response without note fields.
                    MobEmergencyContactObj.TrainerNote note = new MobEmergencyContactObj.TrainerNote(
                            response.optString("mob_trainer_note_id"),
                            response.optString("mob_trainer_sy"),
                            response.optString("mob_trainer_date"),
                            response.optString("mob_trainer_text")
                    );
                    client.objectResult.user = note;
                }
            } catch (Exception e) {
                client.reportError(e);
            }
            // Returned on both the success and the error path, so the cast in onPostExecute always
            // sees a UserResult.
            return  client.objectResult;
        }

        @Override
        public void onPostExecute(Object o) {
            UserResult result = (UserResult) o;
            // Error results reach the callback too, so callers must check success before using
            // user.
            callback.onResult(result);
        }

        /**
         * onStart and onResult run on the UI thread around the request, while getContext is called
         * from the background thread.
         */
        public interface Callback {
            void onStart();
            void onResult(UserResult result);
            Context getContext();
        }
}
