/*
 * Asks the server on a background thread whether the final clearance should be shown for a school.
 * Back on the main thread, it stores the answer as the boolean preference showFinalClearance. The
 * callback given to the constructor is cast to ClearanceScreenOwner in both phases: it supplies
 * the activity for the ApiClient and the settings editor for the result.
 */
package school.clearance;

import android.os.AsyncTask;

import app.base2.DashboardBaseActivity.ClearanceScreenOwner;

import app.client.ApiClient;
import app.client.UserResult;

import app.model.ClearanceResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FinalClearanceTask extends AsyncTask<String, Void, UserResult> {
	public ClearanceCallback callback;

	// Interface
	public interface ClearanceCallback {}

	// Constructor
	public FinalClearanceTask(ClearanceCallback callback) {
		this.callback = callback;
	}

	@Override
	public UserResult doInBackground(String... params) {
		// Parameter
		ClearanceResponse response = null;
		// Callers must pass at least two strings, the token and then the school id. These reads
		// sit outside the try, so a shorter array throws here instead of going to reportError.
		String genieToken = params[0];
		String schoolId = params[1];
		ApiClient net = new ApiClient(((ClearanceScreenOwner) callback).activity, false);

		try {
			// Prepare request
			Map<String, String> args = new HashMap<String, String>();
			args.put("mob_conf_genie", genieToken);
			args.put("mob_school_id", schoolId);

			// Web request
			String jsonStr = net.request("mobGetShowFinalClearanceStatus", args);
			JSONObject obj = (JSONObject) net.parseResponse(jsonStr);

			// Extract value
			response = new ClearanceResponse(obj.getString("mob_show_finalclearance"));

			// Return
			net.objectResult.user = response;
			net.objectResult.success = true;
		} catch (Exception ex) {
			net.reportError(ex);
		}
		return net.objectResult;
	}

	@Override
	public void onPostExecute(UserResult result) {
		ClearanceScreenOwner activity = (ClearanceScreenOwner) callback;

		if (result.success && null != result.user) {
			// Only the exact string "1" stores true; for example "0" or "true" store false. When
			// the request failed, the stored flag keeps its earlier value.
			activity.setupSettings.editor.putBoolean("showFinalClearance", ((ClearanceResponse) result.user).value.equals("1"));
			activity.setupSettings.commit2();
		}
	}
}
