/*
 * Lists the students of a roster passed in the fragment arguments and, when Next is tapped,
 * uploads the whole roster as JSON and moves on to a personnel screen. onCreateView reads the
 * roster into the shared student field and builds the progress dialog, so both exist before onSave
 * or SaveRosterTask use them. SaveRosterTask turns headers and rows into JSON off the main thread
 * and sends them with ids from three settings stores. On success it pushes AddPersonnelFragment
 * with the server's reply; on failure it shows the message and closes the activity.
 */
package app.roster3;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobSaveRosterNumbersObj;
import com.telmerix.activityscheduler.ws_api.obj.MobSaveRosterStudentObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.client.ApiClient;
import app.client.UserResult;
import app.dialog.ActionBarConfigurable;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import dispatch.FragmentTransactions;

public class StudentRosterFragment extends Fragment implements AdapterView.OnItemClickListener, EditStudentFragment.OnSaveListener, ActionBarConfigurable {

	public ProgressDialog progressDialog;
	public SetupSettings session;
	public ScheduleSettings rosterOptions;
	public UserSettings schoolInfo;
	public MobSaveRosterStudentObj student;

	@Override
	public void configureActionBar() {
		// Get the ActionBar to configure title and icon
		if(getActivity().getActionBar() != null) {
			getActivity().getActionBar().setTitle("Edit Student");
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
			getActivity().getActionBar().setHomeButtonEnabled(false);
		}
	}

	@Override
	public void onSave(int position, String[] oldBuffer, String[] newBuffer) {
		// Replaces the row at position in place with the edited values. oldBuffer is not read, and
		// position must be a valid index into student.rows.
		List<String[]> temp = student.rows;
		temp.set(position, newBuffer);
		student.rows = temp;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items added by the activity or other fragments, leaving only Next.
		menu.clear();
		// Item id 4 is what onOptionsItemSelected matches to start the upload.
		menu.add(0, 4, 0, "Next").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_student_roster, container, false);
		ListView list = (ListView) v.findViewById(R.id.list);

		progressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
		progressDialog.setMessage("Please Wait");
		progressDialog.setCancelable(false);

		// The roster must be stored under "saveRoster"; the list, onSave and the upload all read
		// this field.
		student = (MobSaveRosterStudentObj) getArguments().getSerializable("saveRoster");

		session = new SetupSettings(getActivity());
		rosterOptions = new ScheduleSettings(getActivity(), false, true, false, false, false);
		schoolInfo = new UserSettings(getActivity());

		ArrayList<String> items = new ArrayList<String>();
		for (String[] studentRow : student.rows) {
			// Only the second value of each row is shown, so each row needs at least two entries.
			// Rows [["1","Ann"],["2","Ben"]] show Ann and Ben, and the list position equals the
			// row index.
			items.add(studentRow[1]);
		}

		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, items));
		list.setOnItemClickListener(this);

		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 4:
			new SaveRosterTask().execute();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public class SaveRosterTask extends AsyncTask<Void, Boolean, UserResult> {
		@Override
		public void onPreExecute() {
			progressDialog.show();
		}

		@Override
		public UserResult doInBackground(Void... params) {
			JSONObject request = null;

			try {
				request = new JSONObject();

				JSONArray studentList = new JSONArray();

				// The header row goes first, then one row per student
				JSONObject personnelRow = new JSONObject();
				JSONArray rowObj = new JSONArray();
				for (String header : student.headers) {
					rowObj.put(header);
				}
				personnelRow.put("col", rowObj);
				studentList.put(personnelRow);

				for (String[] ss : student.rows) {
					JSONObject row = new JSONObject();
					JSONArray headerValues = new JSONArray();

					for (String value : ss) {
						headerValues.put(value);
					}

                    row.put("col", headerValues);
					studentList.put(row);

				}
				// With headers ["id","name"] and one row ["1","Ann"], the request becomes
				// {"row":[{"col":["id","name"]},{"col":["1","Ann"]}]}.
				request.put("row", studentList);

			} catch (JSONException e) {
				// The exception is only printed, and the request built so far is still sent below.
				e.printStackTrace();
            }

			// Runs on the background thread and returns the client's result. The ids come from the
			// three settings objects created in onCreateView.
			return new ApiClient(getActivity(), true).saveRosterNumbers(session.getGenieId(),
					rosterOptions.getRosterSchoolId(), schoolInfo.getId(), schoolInfo.getPermission(),
					rosterOptions.getAgl(),
                    request);
		}

		@Override
		public void onPostExecute(UserResult result) {
			// Returns early when the fragment was detached during the upload, because getActivity
			// would then be null.
			if (!isAdded()) {
				return;
			}
			progressDialog.dismiss();

			if (result.success) {
				// On success the reply's user field carries the roster numbers, which are handed
				// to AddPersonnelFragment under "rosterNumber".
				MobSaveRosterNumbersObj obj = (MobSaveRosterNumbersObj) result.user;
				FragmentTransaction transaction = FragmentTransactions.beginAnimatedTransaction(
						getFragmentManager(),
						R.anim.slide_in_from_right,
						R.anim.slide_out_to_left,
						R.anim.slide_in_from_left,
						R.anim.slide_out_to_right);

				int rosterNumber = AddPersonnelFragment.UNSET;

				Bundle args = new Bundle();
				args.putSerializable("rosterNumber", obj);
				Fragment addPersonnel = new AddPersonnelFragment();
				addPersonnel.setArguments(args);
				transaction.add(R.id.container, addPersonnel, "PERSONEL");
				// The back-stack entry lets Back return to this roster list.
				// commitAllowingStateLoss lets the commit go through even after the activity state
				// was saved.
				transaction.addToBackStack("PERSONEL");
				transaction.commitAllowingStateLoss();
			} else {
				Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
				// A failed save ends the whole activity, not just this screen.
				getActivity().finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
