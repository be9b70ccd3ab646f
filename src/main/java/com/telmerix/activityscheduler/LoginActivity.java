/*
 * Runs the sign-in screen and, after a successful sign-in, loads and stores the user's
 * permissions, current school year and schedules before opening the right home screen. Submit
 * starts a LoginTask that reports back through onStatus and onResult. A successful response then
 * chains three background steps: the school-year loader (id 3, ScheduleLoaderCallback), the
 * schedule-list loader (id 0 for admins, 1 otherwise, handled by this activity) and
 * RosterFetchTask, which ends in openHomeScreen. Every step shares the progressDialog created by
 * onStatus(8) and dismisses it on failure, so that call must come first.
 */
package com.telmerix.activityscheduler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telmerix.activityscheduler.common.RESTResponderFragmentActivity;
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;

import app.base.ClearDatabaseTask;
import app.base.NoOpStringHandler;
import app.base.ResponseHandler;
import app.base.ResponseMapper;
import app.base.SessionClearer;


import app.client.ApiClient;
import app.client.LoginTask;
import app.client.UserListResult;

import app.callback.ResultCallback;

import app.data.PrefsStore;

import app.dialog.DialogHelper;

import androidx.core.os.BundleKt;

import app.history.HistoryDatabase;

import app.messagecenter.model.StringTriple;

import app.model.UserFilter;

import app.prefs.PublicCategory;
import app.prefs.PublicSettings;
import app.prefs.PublicTeam;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import app.secure.EncryptedPreferences;
import app.secure.EncryptedPreferences.EncryptingEditor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.model.ListItem;
import items.LoginResponse;
import app.model.PermittedActivity;
import app.model.ScheduleItem;

/**
 * Each failure path dismisses the progress dialog and shows an error dialog; the success path
 * keeps it open until openHomeScreen.
 */
public class LoginActivity extends RESTResponderFragmentActivity implements View.OnClickListener, ResultCallback, LoaderManager.LoaderCallbacks<UserListResult> {

	public static final int RESULT_OK_CODE = 0;

	public FirebaseAnalytics analytics;

	public TextView usernameField;
	public TextView passwordField;

	public SetupSettings userSession;
	public UserSettings prefs;
	public ScheduleSettings scheduleSync;

	/**
	 * Holds the last schedule list loaded; RosterFetchTask and the history lookup read it after
	 * onLoadFinished has filled it.
	 */
	public ArrayList<ListItem> schedules;
	/**
	 * Not reset between loads, so a schedule chosen by an earlier load in this activity stays
	 * chosen unless the history lookup replaces it.
	 */
	public ScheduleItem selectedSchedule;

	/**
	 * Created only in onStatus(8) and dismissed by openHomeScreen, showLoadError, onError,
	 * onRestResult and the failed-login branch.
	 */
	public ProgressDialog progressDialog;
	public PrefsStore scheduleStore;

	/**
	 * These three stores and scheduleSync are only cleared, by the reset button; nothing here
	 * reads them.
	 */
	public PublicCategory scheduleCleaner;

	public PublicSettings rosterCleaner;
	public PublicTeam attendanceCleaner;

	@Override
	public void onStatus(int status) {
		// Only status 8 does anything; it opens a modal "Signing In" dialog that the later steps
		// update and dismiss.
		switch (status) {
			case 8:
				progressDialog = new ProgressDialog(this, R.style.custom_loading_dialog);
				progressDialog.setMessage("Signing In");
				progressDialog.setCancelable(false);
				progressDialog.show();
		}
	}

	@Override
	public void onRestResult(int status, String data) {
		// Any status but HTTP 200 counts as a failed login: the user settings are wiped so no
		// partial session is left behind.
		if (status == 200) {
			openHomeScreen();
		} else {
			progressDialog.dismiss();
			prefs.clear();
			DialogHelper.showConfirmDialog(this, getString(R.string.error), "Login Failed", null, null, null,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
	}

	/**
	 * Dismisses the dialog before leaving, so this must run on the UI thread after onStatus(8) has
	 * created it.
	 */
	public final void openHomeScreen() {
		progressDialog.dismiss();
		// A user with none of the six permissions can only use the public view. For example, a
		// coach whose only granted permission is roster goes to the dashboard, but one with all
		// six false goes to the public screen.
		boolean publicViewOnly = !prefs.getConferencePermission() &&
				!prefs.getNonConferencePermission() &&
				!prefs.getSchoolOnlyPermission() &&
				!prefs.getScorePermission() &&
				!prefs.getEcPermission() &&
				!prefs.getRosterPermission();
		if (!publicViewOnly) {
			Intent homeIntent = new Intent(this, DashboardActivity.class);
			// NEW_TASK with CLEAR_TASK drops the back stack, so Back from the dashboard does not
			// return to this login screen.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(homeIntent);
		} else {
			// Public-only users get no signed-in session: the stored user settings, session and
			// local database are cleared first.
			prefs.clear();
			scheduleStore.clearSession();

			// The database wipe runs on its own thread, so the public screen may open before it
			// has finished.
			Runnable clear = new ClearDatabaseTask(this, 1);
			new Thread(clear).start();

			Intent intent = new Intent(this, PublicDashboardActivity.class);
			intent.putExtra("from_login", true);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Turns a failed loader result into a message. Codes 2, 3 and 1 map to parse-failed, timeout
	 * and no-connection texts; any other code shows the server's message if there is one, else the
	 * unknown-error text.
	 */
	public final void showLoadError(UserListResult result) {
		int status = result.code;
		int message;

		progressDialog.dismiss();

		if (status == 2) {
			message = R.string.parse_failed;
		} else if (status == 3) {
			message = R.string.timeout;
		} else if (status == 1) {
			message = R.string.no_connection;
		} else if (result.message != null) {
			// -1 marks "use result.message"; for example, code 5 with message "Expired" shows
			// "Expired".
			message = -1;
		} else {
			message = R.string.unknown;
		}
		final String text = (message != -1) ? getString(message) : result.message;
		// The dialog is skipped if the activity is already finishing, but the session is cleared
		// below either way.
		if (!isFinishing()) {
			DialogHelper.showConfirmDialog(this, getString(R.string.error), text, null, null, null,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}

		new SessionClearer(this).clear();
	}

	@Override
	public void onResult(int code, ListItem arg1) {
		LoginResponse item = (LoginResponse) arg1;
		if (item != null) {
			// The server's status word is compared ignoring case; anything other than "succeed" is
			// treated as a wrong username or password.
			if (item.status.equalsIgnoreCase("succeed")) {
				Bundle bundle = BundleKt.bundleOf(new kotlin.Pair<>("success", "true"));
				// Logs a "login" analytics event with success "true"; failures log "false" plus
				// the code.
				analytics.logEvent("login", bundle);

				prefs.editor.putString("userId", item.userId);
				prefs.editor.putString("userType", item.userType);
				prefs.editor.putString("userFirstname", item.firstname);
				prefs.editor.putString("userLastname", item.lastname);
				prefs.editor.putString("userEmail", item.email);
				prefs.editor.putString("userCoachId", item.coachId);
				prefs.editor.putString("userIsAddscore", item.isAddscore);

				prefs.setScorePermission(item.scorePermission);
				prefs.editor.putBoolean("userECPermission", item.ecPermission);
				prefs.editor.putBoolean("userRosterPermission", item.rosterPermission);
				prefs.editor.putString("userPermission", item.permission);
				prefs.setConferencePermission(item.conferencePermission);
				prefs.setNonConferencePermission(item.nonConferencePermission);
				prefs.setSchoolOnlyPermission(item.schoolOnlyPermission);
				prefs.editor.putBoolean("userMessageCenterPermission", item.messageCenterPermission);
				prefs.editor.putBoolean("userPostponeGloballyPermission", item.postponeGloballyPermission);
				prefs.editor.putBoolean("coachAddPractice", item.coachAddPractice);
				prefs.editor.putBoolean("coachAddScore", item.coachAddScore);
				prefs.editor.putBoolean("allowCoachRateOfficial", item.allowCoachRateOfficial);
				// The scalar fields are committed before the permitted-activity set is built and
				// committed on its own.
				prefs.editor.commit();

				// Duplicate activity ids from the server collapse into one set entry.
				HashSet<String> permittedActivity = new HashSet<String>();
				for (PermittedActivity p : item.permittedActivities) {
					permittedActivity.add(p.id);
				}
				prefs.editor.putStringSet("permittedActivity", permittedActivity);
				prefs.editor.commit();

				// Data left by a previous user is dropped before the new user's state is written:
				// session, profile list and local database.
				scheduleStore.clearSession();
				scheduleStore.setMultiProfileList(new ArrayList<>());

				// Clears the database on a background thread, so it runs alongside the loaders
				// started below.
				Runnable clear = new ClearDatabaseTask(this, 2);
				new Thread(clear).start();

				scheduleStore.clearFilters();
				// Restores the saved filters of the first stored filter whose user id matches the
				// new user, ignoring case; a null grade is saved as an empty string.
				for (UserFilter userFilter : new ArrayList<UserFilter>(scheduleStore.getAllUserFilters(new ArrayList<UserFilter>()))) {
					if (userFilter.getUserId().equalsIgnoreCase(prefs.getId())) {
						scheduleStore.setFilterAgls(userFilter.getAgls());
						scheduleStore.setFilterFlag(userFilter.getFlag());
						scheduleStore.setFilterSortBy(userFilter.getSortBy());
						scheduleStore.setFilterType(userFilter.getType());
						scheduleStore.setFilterGrade(userFilter.getGrade() != null ? userFilter.getGrade() : "");
						break;
					}
				}

				scheduleStore.setSignedOut(false);
				scheduleStore.setApiJwt(item.apiJwt);
				scheduleStore.setHostEmail(item.email);
				scheduleStore.setEmail(item.email);
				scheduleStore.setFirstName(item.firstname);
				scheduleStore.setLastName(item.lastname);
				// User type "AD", in any case, is stored as staff; every other type is stored as
				// coach.
				scheduleStore.setType(item.userType.equalsIgnoreCase("AD") ? "staff" : "coach");
				scheduleStore.setHostEmail(item.email);

				// Sends the account details, read back from the settings just committed, to
				// APIService; its results go to a ResponseHandler bound to this activity.
				APIService service = APIService.Companion.getInstance(getApplicationContext());
				service.getAccounts(scheduleStore.getApiJwt(), userSession.getGenieId(), userSession.getSchoolId(), prefs.getEmail(), prefs.getFirstname(), prefs.getLastname(), prefs.isAdmin() ? "staff" : "coach",
						new ResponseHandler(this),
						ResponseMapper.passThrough,
						NoOpStringHandler.INSTANCE);


				// Starts the school-year load with id 3; its callback then starts the
				// schedule-list loader.
				getSupportLoaderManager().restartLoader(3, null, new ScheduleLoaderCallback());
			} else {
				Bundle bundle = BundleKt.bundleOf(new kotlin.Pair<>("success", "false"));
				bundle.putString("value", String.valueOf(code));
				analytics.logEvent("login", bundle);

				progressDialog.dismiss();
				DialogHelper.showMessageDialog(LoginActivity.this, getString(
						R.string.login_failed),
						getString(R.string.incorrect_username_or_password));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The soft keyboard is hidden first so the error dialog or progress dialog is not
			// covered.
			case R.id.activity_login_submit :
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				if (usernameField.getText().toString().isEmpty()) {
					DialogHelper.showMessageDialog(LoginActivity.this, "Login Failed", "Username or email required");
				} else if (passwordField.getText().toString().isEmpty()) {
					DialogHelper.showMessageDialog(LoginActivity.this, "Login Failed", "Password required");
				} else {
					// The LoginTask reports to this activity through callback, which is why it is
					// set before execute.
					ApiClient client = new ApiClient(this, false);
					client.callback = this;
					client.task = new LoginTask(client,
							userSession.getGenieId(),
							userSession.getSchoolId(),
							usernameField.getText().toString(),
							passwordField.getText().toString());
					client.task.execute();
				}
				break;

			// Wipes every stored setting and goes back to MainActivity for setup; this activity is
			// not finished.
			case R.id.activity_login_reset :
				userSession.clear();

				scheduleCleaner.clear();
				rosterCleaner.clear();
				attendanceCleaner.clear();

				scheduleSync.clearPublic();
				scheduleSync.clearPrivate();
				prefs.clear();
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				break;

			case R.id.activity_login_resetpassword :
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analytics = FirebaseAnalytics.getInstance(this);

		// Phones are locked to portrait; tablets may rotate.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_login);

		// The action bar may be absent, so the title and Up button are set only when it exists.
		if (getActionBar() != null) {
			getActionBar().setTitle(R.string.login);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
		}

		// The settings objects must exist before any click, since every handler below reads them.
		userSession = new SetupSettings(this);
		prefs = new UserSettings(this);

		scheduleCleaner = new PublicCategory(this);
		rosterCleaner = new PublicSettings(this);
		attendanceCleaner = new PublicTeam(this);

		scheduleSync = new ScheduleSettings(this, true);
		scheduleStore = new PrefsStore(this);

		usernameField = (TextView) findViewById(R.id.activity_login_username);
		passwordField = (TextView) findViewById(R.id.activity_login_password);
		TextView version = (TextView) findViewById(R.id.activity_login_version);
		version.setText("2.6.1");

		Button submit = (Button) findViewById(R.id.activity_login_submit);
		submit.setOnClickListener(this);

		Button clear = (Button) findViewById(R.id.activity_login_reset);
		clear.setOnClickListener(this);

		Button forgetPassword = (Button) findViewById(R.id.activity_login_resetpassword);
		forgetPassword.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button behaves like Back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onError(int type, int code, String message) {
		String text;

		Bundle bundle = BundleKt.bundleOf(new kotlin.Pair<>("success", "false"));
		bundle.putString("value", String.valueOf(code));
		analytics.logEvent("login", bundle);

		progressDialog.dismiss();
		if (code == 2) {
			text = getString(R.string.parse_failed);
		} else if (code == 3) {
			text = getString(R.string.timeout);
		} else if (code == 1) {
			text = getString(R.string.no_connection);
		} else {
			text = getString(R.string.unknown);
		}
		DialogHelper.showConfirmDialog(LoginActivity.this,
				getString(R.string.error),
				text,
				null,
				null,
				null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public Loader<UserListResult> onCreateLoader(int id, Bundle bundle) {
		// Reuses the open "Signing In" dialog for this step, so onStatus(8) must already have run.
		progressDialog.setMessage("Get Schedules");
		Loader<UserListResult> loader;
		// Id 0 loads the schedules for an admin, any other id the schedules for a coach;
		// ScheduleLoaderCallback picks the id from prefs.isAdmin().
		if (id == 0) {
			loader = new AsyncTaskLoader<UserListResult>(this) {

				@Override
				public UserListResult loadInBackground() {
					ApiClient execute = new ApiClient(LoginActivity.this, true);
					return execute.getScheduleListByAd(userSession.getGenieId(), userSession.getSchoolId(), prefs.getId());
				}
			};
		} else {
			loader = new AsyncTaskLoader<UserListResult>(this) {

				@Override
				public UserListResult loadInBackground() {
					ApiClient execute = new ApiClient(LoginActivity.this, true);
					return execute.getScheduleListByCoach(userSession.getGenieId(), prefs.getCoachId());
				}
			};
		}
		// forceLoad starts the background load at once instead of waiting for onStartLoading.
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<UserListResult> loader, UserListResult result) {
		// total counts schedules that allow attendance, and so is the first schedule in the list
		// that is not an SO schedule and that is one.
		int total = 0;
		ScheduleItem so = null;

		if (result.success) {
			if (result.users.size() != 0) {
				ScheduleItem schedule;
				schedules = result.users;
				// For non-admins every schedule is visited so total is complete, e.g. attendance
				// flags "1", "0", "1" give total 2. For admins the loop stops once both a regular
				// and an SO schedule are found.
				for (Iterator<ListItem> iterator = schedules.iterator(); iterator.hasNext(); ) {
					schedule = (ScheduleItem) iterator.next();
					if (!schedule.isSo()) {
						if (selectedSchedule == null) {
							selectedSchedule = schedule;
						}
					} else {
						if (so == null) {
							so = schedule;
						}
					}

					if (!prefs.isAdmin() == true) {
						if (schedule.getAllowTakeAttendance().equals("1")) {
							total++;
						}
					} else if (selectedSchedule != null && so != null) {
						break;
					}
				}

				if (!prefs.isAdmin()) {
					// A coach may take attendance only if at least one schedule allows it.
					prefs.editor.putBoolean("coachTakeAttendancePermission", total > 0);
					prefs.editor.commit();
				}

				// With no regular schedule, conference, non-conference and score permissions are
				// switched off even if the server granted them.
				if (selectedSchedule == null) {
					prefs.setConferencePermission(false);
					prefs.setNonConferencePermission(false);
					prefs.setScorePermission(false);
					prefs.editor.commit();
				}

				// History rows are keyed by the SHA-1 hash of the state, genie, school and user ids
				HistoryDatabase database = new HistoryDatabase(this);
				// Example key: state "7", genie "12", school "345" and user "9" are joined into
				// "7123459" before hashing.
				Cursor cursor = database.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM history WHERE id = ?",
						new String[]{database.encoder.sha1Hex(userSession.getStateId() + userSession.getGenieId() + userSession.getSchoolId() + prefs.getId())});
				// COUNT(*) always returns one row, so the 0 fallback covers only an empty cursor.
				int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
				cursor.close();
				Boolean data = count > 0;

				// A stored history row overrides the default choice: the remembered schedule id
				// replaces selectedSchedule if it is still in the list, else the default stays.
				if (data) {
					SQLiteDatabase readableDatabase = database.getReadableDatabase();
					cursor = readableDatabase.rawQuery("SELECT * FROM history WHERE id = ?",
							new String[]{database.encoder.sha1Hex(userSession.getStateId() + userSession.getGenieId() + userSession.getSchoolId() + prefs.getId())});

					cursor.moveToFirst();
					cursor.getString(cursor.getColumnIndex("id"));
					database.encoder.decrypt(cursor.getString(cursor.getColumnIndex("state_id")));
					database.encoder.decrypt(cursor.getString(cursor.getColumnIndex("genie_id")));
					database.encoder.decrypt(cursor.getString(cursor.getColumnIndex("school_id")));
					database.encoder.decrypt(cursor.getString(cursor.getColumnIndex("user_id")));
					String schedule_id = database.encoder.decrypt(cursor.getString(cursor.getColumnIndex("schedule_id")));
					cursor.close();

					readableDatabase.close();

					for (Iterator<ListItem> iterator = schedules.iterator(); iterator.hasNext(); ) {
						schedule = (ScheduleItem) iterator.next();

						if (schedule.scheduleId.equals(schedule_id)) {
							selectedSchedule = schedule;
							break;
						}
					}

				} else if (selectedSchedule != null) {
					database.insertHistory(userSession.getStateId(), userSession.getGenieId(), userSession.getSchoolId(), prefs.getId(),
							selectedSchedule.scheduleId);
				}
				database.close();

				SharedPreferences scheduleSharePreference;
				EncryptedPreferences sharedPreferences;
				// The chosen regular schedule is written, encrypted, to two preference files with
				// the same keys.
				if (selectedSchedule != null) {
					scheduleSharePreference = getSharedPreferences("prefSchedulePrivateCNC", Context.MODE_PRIVATE);
					sharedPreferences = new EncryptedPreferences(this, scheduleSharePreference);

					EncryptingEditor scheduleEditor = sharedPreferences.encryptedEditor();
					scheduleEditor.putString("scheduleId", selectedSchedule.scheduleId);
					scheduleEditor.putString("scheduleName", selectedSchedule.scheduleName);
					scheduleEditor.putString("agl", selectedSchedule.agl);
					scheduleEditor.putString("rosterSchoolId", selectedSchedule.rosterSchoolId);
					scheduleEditor.putString("prefScheduleSeason", selectedSchedule.scheduleSeason);
					scheduleEditor.putString("allowTakeAttendance", selectedSchedule.getAllowTakeAttendance());
					scheduleEditor.commit();

					scheduleSharePreference = getSharedPreferences("prefScheduleScore", Context.MODE_PRIVATE);
					sharedPreferences = new EncryptedPreferences(this, scheduleSharePreference);

					scheduleEditor = sharedPreferences.encryptedEditor();
					scheduleEditor.putString("scheduleId", selectedSchedule.scheduleId);
					scheduleEditor.putString("scheduleName", selectedSchedule.scheduleName);
					scheduleEditor.putString("agl", selectedSchedule.agl);
					scheduleEditor.putString("rosterSchoolId", selectedSchedule.rosterSchoolId);
					scheduleEditor.putString("prefScheduleSeason", selectedSchedule.scheduleSeason);
					scheduleEditor.putString("allowTakeAttendance", selectedSchedule.getAllowTakeAttendance());
					scheduleEditor.commit();
				}

				// The first SO schedule gets its own file, and a user whose permission is "coach"
				// is then granted school-only permission.
				if (so != null) {
					scheduleSharePreference = getSharedPreferences("prefSchedulePrivateSO", Context.MODE_PRIVATE);
					sharedPreferences = new EncryptedPreferences(this, scheduleSharePreference);

					EncryptingEditor scheduleEditor = sharedPreferences.encryptedEditor();
					scheduleEditor.putString("scheduleId", so.scheduleId);
					scheduleEditor.putString("scheduleName", so.scheduleName);
					scheduleEditor.putString("agl", so.agl);
					scheduleEditor.putString("rosterSchoolId", so.rosterSchoolId);
					scheduleEditor.putString("prefScheduleSeason", so.scheduleSeason);
					scheduleEditor.putString("allowTakeAttendance", so.getAllowTakeAttendance());
					scheduleEditor.commit();

					if (prefs.getPermission().equalsIgnoreCase("coach")) {
						prefs.setSchoolOnlyPermission(true);
						prefs.editor.commit();
					}
				}

				// The list is known not to be empty here; its first entry is saved as the general
				// schedule, without the attendance flag.
				schedule = (ScheduleItem) schedules.get(0);
				if (schedule != null) {
					scheduleSharePreference = getSharedPreferences("prefSchedulePrivate", Context.MODE_PRIVATE);
					sharedPreferences = new EncryptedPreferences(this, scheduleSharePreference);

					EncryptingEditor scheduleEditor = sharedPreferences.encryptedEditor();
					scheduleEditor.putString("scheduleId", schedule.scheduleId);
					scheduleEditor.putString("scheduleName", schedule.scheduleName);
					scheduleEditor.putString("agl", schedule.agl);
					scheduleEditor.putString("rosterSchoolId", schedule.rosterSchoolId);
					scheduleEditor.putString("prefScheduleSeason", schedule.scheduleSeason);
					scheduleEditor.commit();
				}

				// The home screen opens only after the roster fetch finishes.
				new RosterFetchTask().execute();
			} else {
				// An empty schedule list ends the sign-in: session and local data are cleared and
				// the user is told no team is linked to the account.
				progressDialog.dismiss();
				prefs.clear();
				scheduleStore.clearSession();

				Runnable clear = new ClearDatabaseTask(this, 0);
				new Thread(clear).start();

				if (!isFinishing()) {
					DialogHelper.showMessageDialog(this, "", getString(R.string.no_team_related_for_this_account));
				}
			}
		} else {
			showLoadError(result);
		}

		// Both schedule loaders are destroyed so a later sign-in starts them fresh instead of
		// getting this result again.
		getSupportLoaderManager().destroyLoader(0);
		getSupportLoaderManager().destroyLoader(1);
	}

	@Override
	public void onLoaderReset(Loader<UserListResult> loader) {

	}

	/**
	 * Loads the school years for the signed-in user and then starts the schedule-list loader that
	 * fits the user's role.
	 */
	public class ScheduleLoaderCallback implements LoaderManager.LoaderCallbacks<UserListResult> {
		@Override
		public Loader<UserListResult> onCreateLoader(int id, Bundle args) {
			AsyncTaskLoader<UserListResult> loader = new AsyncTaskLoader<UserListResult>(LoginActivity.this) {
				@Override
				public UserListResult loadInBackground() {
					ApiClient execute = new ApiClient(LoginActivity.this, true);
					return execute.getSchoolYears(userSession.getGenieId(), userSession.getSchoolId(), prefs.getId());
				}
			};
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<UserListResult> loader, UserListResult data) {
			// Stores the first year whose flag is "1", ignoring case; if no year is flagged, the
			// stored year is left as it was.
			if (data.success) {
				int length = data.users.size();
				for (int i = 0; i < length; i++) {
					// Entries of this result are school years (id, name, current flag), not ScheduleItem.
					StringTriple item = (StringTriple) (Object) data.users.get(i);
					if (Boolean.valueOf(item.third.equalsIgnoreCase("1")).booleanValue()) {
						userSession.setMcoSyId(item.first);
						userSession.setMcoSyName(item.second);
						userSession.commit2();
						break;
					}
				}

				// initLoader is used the first time and restartLoader afterwards, so a repeated
				// sign-in fetches the schedules again.
				if (prefs.isAdmin()) {
					if (getLoaderManager().getLoader(0) == null) {
						getSupportLoaderManager().initLoader(0, null, LoginActivity.this);
					} else {
						getSupportLoaderManager().restartLoader(0, null, LoginActivity.this);
					}
				} else {
					if (getSupportLoaderManager().getLoader(1) == null) {
						getSupportLoaderManager().initLoader(1, null, LoginActivity.this);
					} else {
						getSupportLoaderManager().restartLoader(1, null, LoginActivity.this);
					}
				}
			} else {
				showLoadError(data);
			}
		}

		@Override
		public void onLoaderReset(Loader<UserListResult> loader) {

		}
	}

	/**
	 * Fetches the AGL roster in the background and, if a schedule was chosen, saves the first
	 * roster entry with the same agl.
	 */
	public class RosterFetchTask extends AsyncTask<Integer, Integer, UserListResult> {
		@Override
		protected UserListResult doInBackground(Integer... params) {
			ApiClient execute = new ApiClient(getApplicationContext(), false);
			// Admins send an empty coach id, so the roster is not limited to one coach.
			return execute.getAglRoster(userSession.getGenieId(), userSession.getSchoolId(), "", prefs.isAdmin() ? "" : prefs.getCoachId());
		}

		@Override
		protected void onPostExecute(UserListResult result) {

			// If no schedule was chosen or no agl matches, nothing is saved, but the home screen
			// still opens below.
			if (selectedSchedule != null) {
				ScheduleItem roster = null;
				for (Iterator iterator = result.users.iterator(); iterator.hasNext(); ) {
					roster = (ScheduleItem) iterator.next();
					if (roster.agl.equals(selectedSchedule.agl)) {

						SharedPreferences scheduleSharePreference = getApplicationContext().getSharedPreferences("prefSchedulePrivateRoster", Context.MODE_PRIVATE);
						EncryptedPreferences sharedPreferences = new EncryptedPreferences(getApplicationContext(), scheduleSharePreference);

						EncryptingEditor scheduleEditor = sharedPreferences.encryptedEditor();
						scheduleEditor.putString("scheduleId", roster.scheduleId);
						scheduleEditor.putString("scheduleName", roster.scheduleName);
						scheduleEditor.putString("agl", roster.agl);
						scheduleEditor.putString("rosterSchoolId", roster.rosterSchoolId);
						scheduleEditor.putString("prefScheduleSeason", roster.scheduleSeason);
						scheduleEditor.commit();
						break;
					}
				}
			}

			openHomeScreen();
		}
	}
}
