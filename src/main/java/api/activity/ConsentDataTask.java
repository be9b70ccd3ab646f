/*
 * Loads a student's two consent flags from the server on a background thread and shows them in the
 * host's two text views. onPreExecute puts a loading string in both views. doInBackground sends
 * genie, school and student to "arWS_getConsentData" and wraps the two returned fields in a
 * ConsentRecord inside the client's result. onPostExecute turns each flag into YES, NO or N/A and
 * caches the record under the fragment's current emergency contact id. Every step casts the host
 * to ConsentTextsHost, so the callback passed in must be one.
 */
package api.activity;

import android.os.AsyncTask;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.emergency_info.ConsentTextsHost;

import java.util.HashMap;

import app.client.ApiClient;
import app.client.UserResult;
import consent.ConsentRecord;

import org.json.JSONObject;

public class ConsentDataTask extends AsyncTask{

        public String genie;
        public String school;
        public String student;

        public ConsentHost host;

        public ConsentDataTask(String genie, String schoolId, String studentId, ConsentHost callback) {
            this.genie = genie;
            this.school = schoolId;
            this.student = studentId;
            this.host = callback;
        }

        @Override
        public Object doInBackground(Object[] voids) {
            // The Activity for the client is reached through the host's fragment, so the host must
            // already be a ConsentTextsHost when the task starts.
            ApiClient client = new ApiClient(((ConsentTextsHost) host).outer.fragment.getActivity(), Boolean.FALSE);
            try {
                HashMap params = new HashMap<>();
                params.put("genie", genie);
                params.put("school", school);
                params.put("student", student);

                JSONObject response = (JSONObject) client.parseResponse(client.request("arWS_getConsentData", params));
                // A missing message reads as an empty string, so anything other than a
                // case-insensitive "success" becomes an exception that carries the server's text
                // and ends in reportError.
                if (!response.optString("message").equalsIgnoreCase("success")) {
                    throw new Exception(response.optString("message"));
                } else {
                    // getString throws if either key is absent, so a partial response also goes to
                    // the catch block instead of producing a record.
                    ConsentRecord record = new ConsentRecord(
                            response.getString("consent_to_treat"),
                            response.getString("consent_to_administer")
                    );
                    client.objectResult.user = record;
                    client.objectResult.success = Boolean.TRUE;
                }
            } catch (Exception e) {
                client.reportError(e);
            }
            // The client's result object is returned on both paths, so onPostExecute always
            // receives a UserResult.
            return client.objectResult;
        }

        @Override
        public void onPostExecute(Object o) {
            UserResult userResult = (UserResult)o;

            // A result that arrives after the fragment is detached is dropped entirely, and the
            // cache write is skipped too.
            if (((ConsentTextsHost) host).outer.fragment.isAdded()) {
                // Stays null when the request failed, so a failed lookup caches null for the
                // contact.
                ConsentRecord record = null;
                // For example, "1" shows YES, "0" shows NO, and any other value, such as an empty
                // string, shows N/A.
                if (userResult.success) {
                    record = (ConsentRecord) userResult.user;
                    ((ConsentTextsHost) host).consentTreatView.setText(record.consentToTreat.equals("1") ? "YES" : record.consentToTreat.equals("0") ? "NO" : "N/A");
                    ((ConsentTextsHost) host).consentAdministerView.setText(record.consentToAdminister.equals("1") ? "YES" : record.consentToAdminister.equals("0") ? "NO" : "N/A");
                } else {
                    ((ConsentTextsHost) host).consentTreatView.setText("N/A");
                    ((ConsentTextsHost) host).consentAdministerView.setText("N/A");
                }
                ((ConsentTextsHost) host).outer.fragment.consentCache.put(((ConsentTextsHost) host).outer.fragment.emergencyContact.id, record);
            }
        }

        @Override
        public void onPreExecute() {
            ((ConsentTextsHost) host).consentTreatView.setText(((ConsentTextsHost) host).outer.fragment.getString(R.string.loading));
            ((ConsentTextsHost) host).consentAdministerView.setText(((ConsentTextsHost) host).outer.fragment.getString(R.string.loading));
        }

        /**
         * Declares no methods; the task reaches the views and the fragment only by casting to
         * ConsentTextsHost.
         */
        public interface ConsentHost {
        }
}
