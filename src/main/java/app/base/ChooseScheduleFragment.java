/*
 * Shows a pull-to-refresh list of schedule items, loads it through a loader whose request depends
 * on the fragment arguments and the user's role, and records the tapped item in ScheduleSettings.
 * onCreateView builds the views and settings objects, then restarts loader defaultFlag.
 * onCreateLoader picks one of several background fetches, and onLoadFinished filters the result
 * into items, sorting it for some flags. It then shows the list directly, or first runs
 * LoadCoachTeamsTask to merge in per-activity entries. A tap writes the item to selectionPrefs,
 * then either finishes the activity with RESULT_OK or runs SaveSelectionTask, which fetches a
 * second list to fill related ScheduleSettings and the history database before finishing. items,
 * the adapter's list, selectedItem and refreshRequested are shared between these callbacks.
 */
package app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.client.ApiClient;
import app.client.UserListResult;
import app.dialog.DialogHelper;
import app.history.HistoryDatabase;
import app.model.ListItem;
import app.model.PermittedActivity;
import app.model.ScheduleItem;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

/**
 * Lists the schedules to choose from and stores the chosen one
 * in ScheduleSettings.
 */
public class ChooseScheduleFragment extends Fragment implements AdapterView.OnItemClickListener,
		SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks {
	/**
	 * The loader id passed to every restartLoader call here, so a refresh or retry replaces the
	 * running load rather than adding a second one.
	 */
	public static final int defaultFlag = 0;

	/**
	 * Full list from the last successful load; search filtering reads it and never changes it, and
	 * onLoadFinished and LoadCoachTeamsTask clear and refill this same instance.
	 */
	public ArrayList<ListItem> items;
	public ScheduleAdapter adapter;
	/**
	 * Set by onItemClick before SaveSelectionTask starts; that task's onPostExecute reads it to
	 * match the fetched list and to write settings and history.
	 */
	public ScheduleItem selectedItem;

	// Views
	public PullToRefreshListView listView;
	public LoadingLayout loadingLayout;
	public TextView yearLabel;
	public TextView selectDateView;
	public LinearLayout dateWrapper;
	public ProgressDialog progressDialog;

	// Preference
	public SetupSettings accountInfo;
	public UserSettings userSettings;
	public ScheduleSettings selectionPrefs;

	/**
	 * Read from the activity intent's "from_login" extra in onCreateView; decides whether up
	 * navigation is offered.
	 */
	public Boolean fromLogin = false;
	/**
	 * Read by onCreateOptionsMenu; every change here is followed by invalidateOptionsMenu so the
	 * menu is rebuilt with the new visibility.
	 */
	public Boolean menuSearchVisible = false;
	/**
	 * True only from a pull-to-refresh until the next onLoadFinished, which uses it to pick toasts
	 * over full-screen errors and then resets it.
	 */
	public Boolean refreshRequested = false;

	/**
	 * Filled in the attendance flow with each distinct rosterSchoolId seen, including items
	 * filtered out, and returned to the caller as an extra.
	 */
	public ArrayList<String> rosterSchoolIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Retained, so items and adapter survive configuration changes; onCreate runs once while
		// onCreateView runs again and binds progressDialog to each new activity.
		setRetainInstance(true);

		// Created once because the instance is retained; later loads reuse this list, so the
		// adapter can keep pointing at it after showItems binds it.
		this.items = new ArrayList<ListItem>();
		this.rosterSchoolIds = new ArrayList<String>();
		this.adapter = new ScheduleAdapter();
	}

	/**
	 * Chooses the fetch by checking flags in order: the public flag (with roster, public-score or
	 * default sub-cases), then roster, attendance, admin role, and finally coach. args carries
	 * bundleIsRefreshFromServer, passed to ApiClient as forceLoad. Each loader reads accountInfo
	 * and userSettings on a background thread, so onCreateView must set them before calling
	 * restartLoader.
	 */
	@Override
	public Loader<UserListResult> onCreateLoader(int id, final Bundle args) {
		// Every branch below assigns a loader, so this null never reaches forceLoad.
		Loader<UserListResult> mLoader = null;
		if (this.getArguments() != null && this.getArguments().getBoolean("paramsBundleFromPublic", false)) {
			if (this.getArguments().getBoolean("paramsBundleFromRoster", false)) {
				// Builds the request by hand and parses each JSON object into a nine-field
				// ScheduleItem, keeping the raw JSON text as the first argument. success is set to
				// true only after every object parses. Any exception, such as a missing key or a
				// non-array response, goes to reportListError, and items parsed before the failure
				// stay in users.
				mLoader = new AsyncTaskLoader(this.getActivity()) {
					@Override
					public Object loadInBackground() {
						FragmentActivity context = ChooseScheduleFragment.this.getActivity();
						Boolean forceLoad = args.getBoolean("bundleIsRefreshFromServer");
						ApiClient apiClient = new ApiClient(context, forceLoad);
						String genieId = accountInfo.getGenieId();
						String schoolId = accountInfo.getSchoolId();

						try {
							HashMap<String, String> mapping = new HashMap<String, String>();
							mapping.put("mob_conf_genie", genieId);
							mapping.put("mob_school_id", schoolId);
							mapping.put("mob_category_id", "");

							// The cast throws ClassCastException when the parsed response is not
							// an array; the catch below handles it like any other parse failure.
							JSONArray jsonArray = (JSONArray) apiClient.parseResponse(
									apiClient.request("mobGetPublicAGLRosterBySchoolId", mapping));
							JSONObject json;
							for (int i = 0; i < jsonArray.length(); i++) {
								json = jsonArray.getJSONObject(i);

								ScheduleItem item = new ScheduleItem(
										json.toString(),
										json.getString("mob_schedule_id"),
										json.getString("mob_schedule_name"),
										json.getString("mob_agl"),
										json.getString("mob_school_year"),
										json.getString("mob_is_so"),
										json.getString("mob_is_c_nc"),
										json.getString("mob_is_roster"),
										json.getString("mob_roster_school_id"));

								apiClient.listResult.users.add(item);
							}

							apiClient.listResult.success = true;
						} catch (Exception e) {
							apiClient.reportListError(e);
						}
						return apiClient.listResult;
					}
				};
			}
			else if (this.getArguments().getBoolean("paramsBundleFromPublicScore", false)) {
				// Same request shape as the roster case, but a different endpoint and the
				// six-argument constructor, with mob_is_so read as an int; onLoadFinished later
				// filters this flow on soFlag.
				mLoader = new AsyncTaskLoader(this.getActivity()) {
					@Override
					public Object loadInBackground() {
						FragmentActivity context = ChooseScheduleFragment.this.getActivity();
						Boolean forceLoad = args.getBoolean("bundleIsRefreshFromServer");
						ApiClient apiClient = new ApiClient(context, forceLoad);
						String genieId = accountInfo.getGenieId();
						String schoolId = accountInfo.getSchoolId();

						try {
							HashMap<String, String> mapping = new HashMap<String, String>();
							mapping.put("mob_conf_genie", genieId);
							mapping.put("mob_school_id", schoolId);
							mapping.put("mob_category_id", "");

							JSONArray jsonArray = (JSONArray) apiClient.parseResponse(
									apiClient.request("mobGetPublicAGLCoachBySchoolId", mapping));
							JSONObject json;
							for (int i = 0; i < jsonArray.length(); i++) {
								json = jsonArray.getJSONObject(i);

								ScheduleItem item = new ScheduleItem(
										json.toString(),
										json.getString("mob_schedule_id"),
										json.getString("mob_schedule_name"),
										json.getString("mob_agl"),
										json.getString("mob_school_year"),
										json.getInt("mob_is_so"));

								apiClient.listResult.users.add(item);
							}

							apiClient.listResult.success = true;
						} catch (Exception e) {
							apiClient.reportListError(e);
						}

						return apiClient.listResult;
					}
				};
			}
			else {
				// Any other public flow uses the ApiClient helper with an empty category.
				mLoader = new AsyncTaskLoader(this.getActivity()) {
					@Override
					public Object loadInBackground() {
						FragmentActivity context = ChooseScheduleFragment.this.getActivity();
						Boolean forceLoad = args.getBoolean("bundleIsRefreshFromServer");
						ApiClient apiClient = new ApiClient(context, forceLoad);
						String genieId = accountInfo.getGenieId();
						String schoolId = accountInfo.getSchoolId();
						return apiClient.getPublicAglSchedules(genieId, schoolId, "");
					}
				};
			}

		} else if (this.getArguments().getBoolean("paramsBundleFromRoster", false)) {
			// Non-admins send their coach id; admins send both the admin and coach ids empty.
			mLoader = new AsyncTaskLoader(this.getActivity()) {
				@Override
				public Object loadInBackground() {
					FragmentActivity context = ChooseScheduleFragment.this.getActivity();
					Boolean forceLoad = args.getBoolean("bundleIsRefreshFromServer");
					ApiClient apiClient = new ApiClient(context, forceLoad);
					String genieId = accountInfo.getGenieId();
					String schoolId = accountInfo.getSchoolId();
					String adminUserId = "";
					String coachId = "";

					if (!userSettings.isAdmin()) {
						coachId = userSettings.getCoachId();
					} else {
						adminUserId = "";
					}

					return apiClient.getAglRoster(genieId, schoolId, adminUserId, coachId);
				}
			};
		} else if (this.getArguments().getBoolean("paramsBundleFromAttendance", false)) {
			// Sends the logged-in user's id as loginId and an empty admin id, whatever the role.
			mLoader = new AsyncTaskLoader(this.getActivity()) {
				@Override
				public Object loadInBackground() {
					FragmentActivity context = ChooseScheduleFragment.this.getActivity();
					Boolean forceLoad = args.getBoolean("bundleIsRefreshFromServer");
					ApiClient apiClient = new ApiClient(context, forceLoad);
					String genieId = accountInfo.getGenieId();
					String schoolId = accountInfo.getSchoolId();
					String adminUserId = "";
					String loginId = "";
					loginId = userSettings.getId();
					return apiClient.getAglAttendance(genieId, schoolId, adminUserId, loginId);
				}
			};
		} else if (userSettings.isAdmin()) {
			// Admins get the schedules for their own user id within the account's school.
			mLoader = new AsyncTaskLoader(this.getActivity()) {
				@Override
				public Object loadInBackground() {
					FragmentActivity context = ChooseScheduleFragment.this.getActivity();
					Boolean forceLoad = args.getBoolean("bundleIsRefreshFromServer");
					ApiClient apiClient = new ApiClient(context, forceLoad);
					String genieId = accountInfo.getGenieId();
					String schoolId = accountInfo.getSchoolId();
					String adminUserId = userSettings.getId();
					return apiClient.getScheduleListByAd(genieId, schoolId, adminUserId);
				}
			};
		} else {
			// Coaches are queried by genie id and coach id only; no school id is sent.
			mLoader = new AsyncTaskLoader(this.getActivity()) {
				@Override
				public Object loadInBackground() {
					FragmentActivity context = ChooseScheduleFragment.this.getActivity();
					Boolean forceLoad = args.getBoolean("bundleIsRefreshFromServer");
					ApiClient apiClient = new ApiClient(context, forceLoad);
					String genieId = accountInfo.getGenieId();
					String coachId = userSettings.getCoachId();
					return apiClient.getScheduleListByCoach(genieId, coachId);
				}
			};
		}

		// AsyncTaskLoader does not start loading by itself when started, so without forceLoad
		// loadInBackground would not run and onLoadFinished would not be called.
		mLoader.forceLoad();

		return mLoader;
	}

	/**
	 * The result's items are already copied into items by onLoadFinished, so nothing tied to the
	 * loader needs releasing.
	 */
	@Override
	public void onLoaderReset(Loader loader) {}

	/**
	 * Does not inflate a menu; it expects the menu inflated by the hosting activity to already
	 * contain setup_action_search.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem searchItem = menu.findItem(R.id.setup_action_search);

		// Look up the text field inside the search view
		int searchImgId = getResources().getIdentifier("android:id/search_src_text", null, null);
		SearchView searchView = (SearchView) searchItem.getActionView();
		AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(searchImgId);

		// The search item appears only after onLoadFinished succeeds, because menuSearchVisible
		// stays false during loading and after a failed first load.
		if (menuSearchVisible) {
			searchItem.setVisible(true);
		} else {
			searchItem.setVisible(false);
		}

		searchView.setOnQueryTextListener(this);
		// Shows a Done key whose listener hides the keyboard; returning false leaves the default
		// editor handling in place.
		searchTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);

		searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
				return false;
			}
		});
	}

	/**
	 * Runs again for each new activity because the fragment is retained. Settings objects and
	 * progressDialog are rebuilt here before restartLoader because the loader and later callbacks
	 * read them. restartLoader, unlike initLoader, discards any earlier loader with this id, so
	 * every new view fetches again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_chooseschedule, null);
		getActivity().getActionBar().setTitle(R.string.choose_team);

		this.loadingLayout = (LoadingLayout) rootView.findViewById(R.id.fragment_setup_loading_layout);
		this.yearLabel = (TextView) rootView.findViewById(R.id.fragment_setup_sy);
		this.selectDateView = (TextView) rootView.findViewById(R.id.fragment_setup_select_date);
		this.dateWrapper = (LinearLayout) rootView.findViewById(R.id.fragment_setup_view_by_date_wrapper);

		this.listView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_setup_list);
		// Pulling is off until the first successful load switches the mode to PULL_FROM_START, so
		// no refresh can start during the first load or after it fails.
		this.listView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Set before the restart so onLoadFinished treats this load as a refresh: toasts
				// instead of a full error, plus the up-to-date check.
				ChooseScheduleFragment.this.refreshRequested = true;

				LoaderManager loaderManager = getLoaderManager();
				Bundle bundle = new Bundle();
				bundle.putBoolean("bundleIsRefreshFromServer", true);
				loaderManager.restartLoader(ChooseScheduleFragment.this.defaultFlag, bundle, ChooseScheduleFragment.this);
			}
		});

		fromLogin = getActivity().getIntent().getBooleanExtra("from_login", false);

		// Get Local accountInfo
		this.accountInfo = new SetupSettings(this.getActivity());

		// Get local user info
		this.userSettings = new UserSettings(this.getActivity());
		this.progressDialog = new ProgressDialog(this.getActivity());

		// Each flow builds ScheduleSettings with a different true position among the five
		// booleans: public (with roster also the second), roster or attendance second, CNC third,
		// SO fourth, Score fifth. SaveSelectionTask reuses these patterns to write the same
		// settings. Calling getBoolean without a default returns false for a missing key.
		if (this.getArguments() != null && this.getArguments().getBoolean("paramsBundleFromPublic", false)) {
			if (this.getArguments().getBoolean("paramsBundleFromRoster", false)) {
				selectionPrefs = new ScheduleSettings(this.getActivity(), true, true, false, false, false);
			} else {
				selectionPrefs = new ScheduleSettings(this.getActivity(), true, false, false, false, false);
			}
		}
		else if (this.getArguments().getBoolean("paramsBundleFromRoster", false)
				|| this.getArguments().getBoolean("paramsBundleFromAttendance", false)) {
			selectionPrefs = new ScheduleSettings(this.getActivity(), false, true, false, false, false);
		} else if (this.getArguments().getBoolean("paramsBundleFromCNC", false)) {
			selectionPrefs = new ScheduleSettings(this.getActivity(), false, false, true, false, false);
		} else if (this.getArguments().getBoolean("paramsBundleFromSO")) {
			selectionPrefs = new ScheduleSettings(this.getActivity(), false, false, false, true, false);
		} else if (this.getArguments().getBoolean("paramsBundleFromScore")) {
			selectionPrefs = new ScheduleSettings(this.getActivity(), false, false, false, false, true);
		} else {
			selectionPrefs = new ScheduleSettings(this.getActivity());
		}

		// No up navigation when opened from login
		if (fromLogin) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
			getActivity().getActionBar().setHomeButtonEnabled(false);
		} else {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			getActivity().getActionBar().setHomeButtonEnabled(true);
		}

		// School year label stays hidden until data is shown
		yearLabel.setVisibility(View.INVISIBLE);

		this.listView.setOnItemClickListener(this);
		// Finishes with a "ResultByDate" extra instead of a schedule, leaving the caller to handle
		// date-based selection.
		this.selectDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Select the team by date
				Intent intent = new Intent();
				intent.putExtra("ResultByDate", true);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		// Bind ListView and Adapter
		this.listView.setAdapter(adapter);

		// Hide the search menu and show loading
		this.menuSearchVisible = false;
		// Rebuilds the menu so the search item is hidden while the new load runs.
		getActivity().invalidateOptionsMenu();
		this.loadingLayout.showProgress();

		// Start load
		LoaderManager loaderManager = getLoaderManager();
		Bundle bundle = new Bundle();
		bundle.putBoolean("bundleIsRefreshFromServer", false);
		loaderManager.restartLoader(this.defaultFlag, bundle, this);

		return rootView;
	}

	/**
	 * Keeps its own list reference, which showItems points at items and onQueryTextChange points
	 * at a filtered copy; every element must be a ScheduleItem because getItem and getView cast.
	 */
	public class ScheduleAdapter extends BaseAdapter {
		public ArrayList<ListItem> items = new ArrayList<ListItem>();

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return (ScheduleItem) this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, so ids shift whenever the filtered list changes.
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			View view = convertView;

			LayoutInflater inflater = (LayoutInflater) ChooseScheduleFragment.this.getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Reuses a recycled row when the list passes one and inflates a new row only
			// otherwise.
			if (view == null)
				view = inflater.inflate(R.layout.setup_list_item, null);

			TextView titleView = (TextView) view.findViewById(R.id.setup_list_item_title);
			// Admins see names with "N/A" removed and double spaces collapsed, e.g. "Boys N/A
			// Soccer" becomes "Boys  Soccer" and then "Boys Soccer". onItemClick applies the same
			// change, so the stored name matches the displayed one.
			if (userSettings.isAdmin()) {
				titleView.setText(((ScheduleItem) this.items.get(index)).scheduleName.replace("N/A", "").replace("  ", " "));
			} else {
				titleView.setText(((ScheduleItem) this.items.get(index)).scheduleName);
			}

			return view;
		}
	}

	/**
	 * Reads the item through the clicked AdapterView rather than adapter.items, so the list itself
	 * resolves the position, including when a search filter is active.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View component, int index, long rowId) {
		this.selectedItem = (ScheduleItem) adapter.getItemAtPosition(index);
		this.selectionPrefs.setScheduleId(this.selectedItem.scheduleId);
		if (this.userSettings.isAdmin()) {
			this.selectionPrefs.setScheduleName(this.selectedItem.scheduleName.replace("N/A", "").replace("  ", " "));
		} else {
			this.selectionPrefs.setScheduleName(this.selectedItem.scheduleName);
		}

		// Store the AGL picked
		this.selectionPrefs.setAgl(this.selectedItem.agl);
		this.selectionPrefs.setRosterSchoolId(this.selectedItem.rosterSchoolId);
		this.selectionPrefs.setScheduleSeason(this.selectedItem.season);
		this.selectionPrefs.setAllowTakeAttendance(this.selectedItem.getAllowTakeAttendance());
		// One commit on selectionPrefs.editor after all six setters above.
		this.selectionPrefs.editor.commit();

		// Public flows, and items whose agl contains "_0_-1" (the pattern LoadCoachTeamsTask gives
		// its added entries), return at once; other picks go through SaveSelectionTask before
		// finishing.
		if (this.getArguments().getBoolean("paramsBundleFromPublic", false)
				|| this.selectedItem.agl.contains("_0_-1")) {
			Intent intent = new Intent();
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			new SaveSelectionTask().execute();
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, fetches the list opposite to the current flow, and
	 * in onPostExecute copies the entry whose agl equals selectedItem.agl into related
	 * ScheduleSettings.
	 */
	public class SaveSelectionTask extends AsyncTask<Void, Void, UserListResult> {
		@Override
		public void onPreExecute() {
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.show();
		}

		@Override
		public UserListResult doInBackground(Void... params) {
			ApiClient apiClient;
			// Roster and attendance flows fetch the role's schedule list; all other flows fetch
			// the roster list, sending a coach id only for non-admins.
			if (ChooseScheduleFragment.this.getArguments().getBoolean("paramsBundleFromRoster", false)
					|| ChooseScheduleFragment.this.getArguments().getBoolean("paramsBundleFromAttendance", false)) {
				if (userSettings.isAdmin()) {
					apiClient = new ApiClient(ChooseScheduleFragment.this.getActivity(), false);
					return apiClient.getScheduleListByAd(accountInfo.getGenieId(),
							accountInfo.getSchoolId(), userSettings.getId());
				} else {
					apiClient = new ApiClient(ChooseScheduleFragment.this.getActivity(), false);
					return apiClient.getScheduleListByCoach(accountInfo.getGenieId(),
							userSettings.getCoachId());
				}
			} else {
				apiClient = new ApiClient(ChooseScheduleFragment.this.getActivity(), false);
				return apiClient.getAglRoster(accountInfo.getGenieId(), accountInfo.getSchoolId(),
						"", userSettings.isAdmin() ? "" : userSettings.getCoachId());
			}
		}

		@Override
		public void onPostExecute(UserListResult result) {
			// Work runs only while the fragment still has an activity that is not destroyed;
			// otherwise the dialog stays up and nothing is saved.
			if (ChooseScheduleFragment.this.getActivity() != null
							&& (ChooseScheduleFragment.this.getActivity() == null
							|| !ChooseScheduleFragment.this.getActivity().isDestroyed())) {
				progressDialog.dismiss();

				// A settings object left null is skipped in the matching loop; in the Score flow
				// both stay null, so the loop only finds currItem.
				ScheduleSettings coachScorePrefs = null;
				ScheduleSettings otherPrefs = null;

				// In the roster or attendance flow, the fourth-flag settings are used for
				// opponent-select items and the third-flag settings otherwise; the default
				// settings are filled from the same match.
				if (ChooseScheduleFragment.this.getArguments().getBoolean("paramsBundleFromRoster", false)
						|| ChooseScheduleFragment.this.getArguments().getBoolean("paramsBundleFromAttendance", false)) {
					if (selectedItem.isSelectOpponent()) {
						coachScorePrefs = new ScheduleSettings(ChooseScheduleFragment.this.getActivity(), false, false, false, true, false);
					} else {
						coachScorePrefs = new ScheduleSettings(ChooseScheduleFragment.this.getActivity(), false, false, true, false, false);
					}
					otherPrefs = new ScheduleSettings(ChooseScheduleFragment.this.getActivity());
				} else if (!ChooseScheduleFragment.this.getArguments().getBoolean("paramsBundleFromScore")) {
					coachScorePrefs = new ScheduleSettings(ChooseScheduleFragment.this.getActivity(), false, true, false, false, false);

					// Stores the selected item itself; not updated from the result below
					ScheduleSettings selectedPrefs;
					if (ChooseScheduleFragment.this.getArguments().getBoolean("paramsBundleFromSO")
							|| ChooseScheduleFragment.this.getArguments().getBoolean("paramsBundleFromCNC")) {
						selectedPrefs = new ScheduleSettings(ChooseScheduleFragment.this.getActivity());
					} else {
						if (selectedItem.isSelectOpponent()) {
							selectedPrefs = new ScheduleSettings(ChooseScheduleFragment.this.getActivity(), false, false, false, true, false);
						} else {
							selectedPrefs = new ScheduleSettings(ChooseScheduleFragment.this.getActivity(), false, false, true, false, false);
						}
					}

					selectedPrefs.setScheduleId(selectedItem.scheduleId);
					selectedPrefs.setScheduleName(selectedItem.scheduleName);
					selectedPrefs.setAgl(selectedItem.agl);
					selectedPrefs.setRosterSchoolId(selectedItem.rosterSchoolId);
					selectedPrefs.setScheduleSeason(selectedItem.season);
					selectedPrefs.setAllowTakeAttendance(selectedItem.getAllowTakeAttendance());
					selectedPrefs.editor.commit();
				}

				ScheduleItem currItem = null;
				// Takes the first fetched item with an equal agl and stops there; when none
				// matches, nothing is written and currItem stays null. Every element of users is
				// cast to ScheduleItem.
				for (ListItem item : result.users) {
					if (!((ScheduleItem) item).agl.equals(selectedItem.agl)) {
						continue;
					}

					if (coachScorePrefs != null) {
						coachScorePrefs.setScheduleId(((ScheduleItem) item).scheduleId);
						coachScorePrefs.setScheduleName(((ScheduleItem) item).scheduleName);
						coachScorePrefs.setAgl(((ScheduleItem) item).agl);
						coachScorePrefs.setRosterSchoolId(((ScheduleItem) item).rosterSchoolId);
						coachScorePrefs.setScheduleSeason(((ScheduleItem) item).season);
						coachScorePrefs.setAllowTakeAttendance(((ScheduleItem) item).getAllowTakeAttendance());
						coachScorePrefs.editor.commit();
					}

					if (otherPrefs != null) {
						otherPrefs.setScheduleId(((ScheduleItem) item).scheduleId);
						otherPrefs.setScheduleName(((ScheduleItem) item).scheduleName);
						otherPrefs.setAgl(((ScheduleItem) item).agl);
						otherPrefs.setRosterSchoolId(((ScheduleItem) item).rosterSchoolId);
						otherPrefs.setScheduleSeason(((ScheduleItem) item).season);
						otherPrefs.setAllowTakeAttendance(((ScheduleItem) item).getAllowTakeAttendance());
						otherPrefs.editor.commit();
					}

					currItem = (ScheduleItem) item;
					break;
				}

				HistoryDatabase historyDatabase = new HistoryDatabase(ChooseScheduleFragment.this.getActivity());
				// Outside the roster flow the picked item is recorded; in it, the matched item
				// from the fetched list. Opponent-select items are never recorded, and an empty
				// roster school id falls back to the account's school id.
				if (!ChooseScheduleFragment.this.getArguments().getBoolean("paramsBundleFromRoster", false)
						&& !selectedItem.isSelectOpponent()) {
					String rosterId = android.text.TextUtils.isEmpty(selectedItem.rosterSchoolId) ? accountInfo.getSchoolId() : selectedItem.rosterSchoolId;
					historyDatabase.updateHistory(accountInfo.getStateId(), accountInfo.getGenieId(), rosterId, userSettings.getId(), selectedItem.scheduleId);
				} else if (currItem != null && !selectedItem.isSelectOpponent()) {
					String rosterId = android.text.TextUtils.isEmpty(currItem.rosterSchoolId) ? accountInfo.getSchoolId() : currItem.rosterSchoolId;
					historyDatabase.updateHistory(accountInfo.getStateId(), accountInfo.getGenieId(), rosterId, userSettings.getId(), currItem.scheduleId);
				}

				// The activity finishes with RESULT_OK whether or not a match was found; only the
				// attendance flow adds the collected roster school ids.
				Intent intent = new Intent();
				if (ChooseScheduleFragment.this.getArguments().getBoolean("paramsBundleFromAttendance", false))
					intent.putExtra("resultAttendanceRosterSchoolId", rosterSchoolIds);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

	/**
	 * Returns false so SearchView handles submit its default way; filtering already happens as the
	 * text changes.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * Case-insensitive substring match against items. Typing "soc" keeps "Boys Soccer", and empty
	 * text keeps every item because any string contains "". Only the adapter gets the filtered
	 * copy, so clearing the query restores the full list.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		if (this.items == null)
			return true;

		getLoaderManager().destroyLoader(1);

		ArrayList<ListItem> matchedItems = new ArrayList<ListItem>();
		for (ListItem i : this.items) {
			ListItem item = i;
			if (((ScheduleItem) item).scheduleName.toLowerCase().contains(newText.toLowerCase()))
				matchedItems.add(item);
		}
		// With no matches the message is shown, but the adapter is still given the empty list.
		if (matchedItems.size() == 0) {
			this.loadingLayout.showMessage(getString(R.string.no_results_found), null);
		} else {
			this.loadingLayout.hideAll();
		}
		this.adapter.items = matchedItems;
		this.adapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Runs only in the EC flow after onLoadFinished fills items. It fetches the permitted
	 * activities and adds one entry per activity that matches a loaded team, then sorts and stores
	 * the merged list and calls showItems.
	 */
	public class LoadCoachTeamsTask extends AsyncTask<Void, Void, UserListResult> {
		@Override
		public void onPreExecute() {
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.show();
		}

		@Override
		public UserListResult doInBackground(Void... params) {
			ApiClient apiClient = new ApiClient(ChooseScheduleFragment.this.getActivity(), false);

			return apiClient.getActivityList(accountInfo.getGenieId(), accountInfo.getSchoolId());
		}

		@Override
		public void onPostExecute(UserListResult result) {
			// The dialog is dismissed only while the activity is present and not finishing; the
			// merge and showItems below still run either way.
			if (ChooseScheduleFragment.this.getActivity() != null
							&& !ChooseScheduleFragment.this.getActivity().isFinishing()) {
				progressDialog.dismiss();
			}

			// On failure items keeps the list from the loader, and showItems still displays it.
			if (result.success) {
				HashMap<String, Boolean> map = new HashMap<String, Boolean>();
				ArrayList<ScheduleItem> teamItems = new ArrayList<ScheduleItem>();

				// Starts from every loaded item so the added entries sit alongside the real teams.
				for (ListItem item : items) {
					teamItems.add((ScheduleItem) item);
				}

				for (ListItem i : result.users) {
					PermittedActivity item = (PermittedActivity) i;
					for (ListItem i2 : items) {
						ScheduleItem item2 = (ScheduleItem) i2;
						if (item2.isSelectOpponent())
							continue;

						// One extra entry per activity that has a matching team
						if (item2.agl.split("_")[0].equalsIgnoreCase(((PermittedActivity) item).activityId)
								&& !map.containsKey(((PermittedActivity) item).activityId)) {
							// The first segment of a team's agl is compared with the activity id.
							// For example, team agl "12_5_3" and activity "12" yield one entry
							// carrying "12_0_-1", and map stops a second team "12_7_1" from adding
							// another.
							ScheduleItem scheduleItem = new ScheduleItem(
									((PermittedActivity) item).activityId, "0",
									((PermittedActivity) item).activityName,
									((PermittedActivity) item).activityId + "_0_-1", item2.schoolYear, item2.season,
									item2.typeFlag, "", item2.rosterSchoolId, "", "");

							teamItems.add(scheduleItem);
							map.put(((PermittedActivity) item).activityId, true);

						}
					}
				}

				// Sorting needs ScheduleItem to be comparable. The results are written back into
				// the same items instance so the adapter's reference stays valid.
				Collections.sort(teamItems);
				items.clear();
				items.addAll(teamItems);
			}

			showItems();
		}
	}

	/**
	 * Stops the refresh spinner, then on success enables pulling and search, filters by flags,
	 * reports whether a refresh changed anything, and refills items. On failure it shows the error
	 * as a toast for a refresh or as a full message with retry otherwise.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		UserListResult result = (UserListResult) data;

		this.listView.onRefreshComplete();
		if (result.success) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			this.loadingLayout.hideAll();

			this.menuSearchVisible = true;
			getActivity().invalidateOptionsMenu();

			// Flows not listed here (plain, roster, and public except public-score) leave this
			// list empty and use result.users unfiltered below.
			ArrayList<ListItem> filteredActivityItems = new ArrayList<ListItem>();
			if (this.getArguments().getBoolean("paramsBundleFromPublicScore")) {
				for (ListItem i : result.users) {
					ScheduleItem item = (ScheduleItem) i;

					// The public-score flow drops items whose soFlag is 1.
					if (item.soFlag != 1) {
						filteredActivityItems.add(item);
					}
				}
			} else if (this.getArguments().getBoolean("paramsBundleFromCNC")
					|| this.getArguments().getBoolean("paramsBundleFromScore")) {
				for (ListItem i : result.users) {
					ScheduleItem item = (ScheduleItem) i;

					if (!item.isSelectOpponent()) {
						filteredActivityItems.add(item);
					}
				}
			} else if (this.getArguments().getBoolean("paramsBundleFromSO")) {
				for (ListItem i : result.users) {
					ScheduleItem item = (ScheduleItem) i;

					if (item.isSelectOpponent()) {
						filteredActivityItems.add(item);
					}
				}
			} else if (this.getArguments().getBoolean("paramsBundleFromAttendance")) {
				// Collects every distinct roster school id before filtering, then keeps only items
				// whose getAllowTakeAttendance is "1".
				for (ListItem i : result.users) {
					ScheduleItem item = (ScheduleItem) i;
					if (!rosterSchoolIds.contains(item.rosterSchoolId))
						rosterSchoolIds.add(item.rosterSchoolId);
					if (item.getAllowTakeAttendance().equals("1"))
						filteredActivityItems.add(item);
				}
			}

			// The check runs before items is cleared, so it compares the old list with both the
			// raw and the filtered new lists using ArrayList.equals, element by element.
			if (this.refreshRequested) {
				// Check whether user data is updated
				if (this.items != null && (this.items.equals(result.users) || this.items.equals(filteredActivityItems))) {
					Toast.makeText(
							getActivity(),
							R.string.your_data_is_up_to_date,
							Toast.LENGTH_SHORT
					).show();
				} else {
					Toast.makeText(getActivity(), R.string.your_data_has_been_updated, Toast.LENGTH_SHORT).show();
				}
			}

			// Clearing here also empties the adapter whenever showItems last bound it to this same
			// list, so the adapter is told once the list is refilled.
			this.items.clear();
			// Only these filtered flows are sorted; the raw result keeps the server's order.
			if (this.getArguments().getBoolean("paramsBundleFromPublicScore")
					|| this.getArguments().getBoolean("paramsBundleFromCNC")
					|| this.getArguments().getBoolean("paramsBundleFromScore")
					|| this.getArguments().getBoolean("paramsBundleFromSO")
					|| this.getArguments().getBoolean("paramsBundleFromAttendance")) {
				// The raw cast lets Collections.sort take a list declared with ListItem elements.
				Collections.sort((ArrayList) filteredActivityItems);
				items.addAll(filteredActivityItems);
			} else {
				items.addAll(result.users);
			}
			this.adapter.notifyDataSetChanged();

			// The EC flow waits for the coach teams to merge before showItems.
			if (this.getArguments().getBoolean("paramsBundleFromEC", false)) {
				// showItems runs from that task's onPostExecute once the merge is done.
				new LoadCoachTeamsTask().execute();
			} else {
				showItems();
			}

		} else {
			// A failed refresh only shows a toast
			if (this.refreshRequested) {
				// A failed refresh keeps the current list and search visible and only shows a
				// toast.
				showLoadError(result, true);
			} else {
				this.menuSearchVisible = false;
				getActivity().invalidateOptionsMenu();
				showLoadError(result, false);
			}
		}

		// Reset after either outcome, so only the load started by a pull counts as a refresh.
		this.refreshRequested = false;
	}

	/**
	 * Maps result.code to a message: 1 no connection, 2 parse failed, 3 timeout, anything else
	 * unknown.
	 */
	public final void showLoadError(final UserListResult result, Boolean showOnToastBar) {
		if (result.code == 2) {
			showMessage(getString(R.string.parse_failed), showOnToastBar);
		} else if (result.code == 3) {
			showMessage(getString(R.string.timeout), showOnToastBar);
		} else if (result.code == 1) {
			showMessage(getString(R.string.no_connection), showOnToastBar);
		} else {
			showMessage(getString(R.string.unknown), showOnToastBar);
		}
	}

	/**
	 * With data, the adapter is bound to items itself rather than a copy, and the year label comes
	 * from the first item. With no data, a dialog is shown instead. The loading layout is hidden
	 * either way.
	 */
	public final void showItems() {
		if (!this.items.isEmpty()) {
			ScheduleItem item = (ScheduleItem) this.items.get(0);

			if (this.getArguments().getBoolean("paramsBundleScoreByDate", false)) {
				this.dateWrapper.setVisibility(View.VISIBLE);
			}

			this.yearLabel.setVisibility(View.VISIBLE);
			this.yearLabel.setText(getString(R.string.sy, item.schoolYear));
			this.adapter.items = this.items;
			this.adapter.notifyDataSetChanged();
		} else {
			DialogHelper.showMessageDialog(this.getActivity(),
					"",
					getString(R.string.no_team_related_for_this_account)
			);
		}
		this.loadingLayout.hideAll();
	}

	/**
	 * The retry click restarts loader defaultFlag with bundleIsRefreshFromServer false, the same
	 * as the first load, so refreshRequested stays false and a second failure again shows this
	 * message.
	 */
	public void showMessage(String message, Boolean showOnToastBar) {
		if (showOnToastBar) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		} else {
			this.loadingLayout.showMessage(message, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoaderManager loaderManager = getLoaderManager();
					Bundle bundle = new Bundle();
					bundle.putBoolean("bundleIsRefreshFromServer", false);
					loaderManager.restartLoader(ChooseScheduleFragment.this.defaultFlag, bundle, ChooseScheduleFragment.this);
				}
			});
		}
	}
}
