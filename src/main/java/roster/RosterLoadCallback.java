/*
 * Runs a chain of background tasks that turns a chosen roster template into a saved and exported
 * roster of cleared students. After the first task succeeds the template is saved, each rostered
 * student in the returned list is checked for final clearance, those with clearance id 1 are saved
 * as the roster, and that roster is then exported with the students' details. Each step starts its
 * successor from inside its own result callback, so the order is fixed and a failed template save,
 * roster save or export stops the chain with the server message in a toast. The roster list is
 * hidden while the chain runs and every exit shows it again and hides the loading layout.
 */
package roster;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterTemplateStudentObj;
import com.telmerix.activityscheduler.ws_api.obj.MobSaveRosterStudentObj;
import com.telmerix.activityscheduler.ws_api.obj.RosterTemplateObj;

import app.client.UserResult;
import app.dialog.DialogHelper;
import app.roster4.FinalClearanceTask;
import app.roster4.RosterExportTask;
import app.roster4.SaveRosterTask;
import app.roster4.SaveTemplateTask;
import app.roster4.TaskCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class RosterLoadCallback implements TaskCallback {

	private final RosterFragment fragment;

	public RosterLoadCallback(RosterFragment fragment) {
		this.fragment = fragment;
	}

	/** Nobody can be saved as cleared: abort with a message and refresh from the server. */
	private void abortWithNoClearedStudent() {
		DialogHelper.showMessageDialog(this.fragment.getActivity(), this.fragment.getString(R.string.abort),
				this.fragment.getString(R.string.error_no_cleared_student));
		this.fragment.loadingLayout.hideAll();
		this.fragment.rosterList.setVisibility(View.VISIBLE);
		// refreshFromServer is set before setRefreshing() starts the pull-from-start refresh, the
		// same order the successful export uses below.
		this.fragment.refreshFromServer = true;
		this.fragment.rosterList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.fragment.rosterList.setRefreshing();
	}

	@Override
	public void onStart() {
		// The list stays hidden until one of the exits in onResult makes it visible again.
		this.fragment.rosterList.setVisibility(View.INVISIBLE);
		this.fragment.loadingLayout.showProgress();
	}

	@Override
	public void onResult(UserResult result) {
		if (result.success) {
			// The cast means a successful first task must deliver a RosterTemplateObj; its
			// selected template and participant limit are what the template save sends.
			RosterTemplateObj sourceTemplate = (RosterTemplateObj) result.user;
			new SaveTemplateTask(this.fragment.sessionPrefs.getGenieId(), this.fragment.teamPrefs.getRosterSchoolId(),
					this.fragment.userPrefs.getUserId(),
					this.fragment.userPrefs.getUserType(), this.fragment.teamPrefs.getAgl(),
					sourceTemplate.selectedTemplate,
					sourceTemplate.maxParticipants, new TaskCallback() {
						@Override
						public void onStart() {
						}

						@Override
						public void onResult(UserResult result) {
							if (result.success) {
								MobRosterTemplateStudentObj template = (MobRosterTemplateStudentObj) result.user;
								// The AGL value is split on underscores and parts 0 to 2 go into
								// every clearance request, so it needs at least three parts, e.g.
								// "x_y_z" gives ["x","y","z"].
								String[] keyParts = RosterLoadCallback.this.fragment.teamPrefs.getAgl().split("_");
								ArrayList<MobRosterTemplateStudentObj.StudentList> rosterStudents = new ArrayList<>();
								// Keyed by student id; its size is the count of answered requests,
								// which is what decides when the clearance loop is finished.
								HashMap<String, MobFinalClearanceObj> clearances = new HashMap<>();

								for (MobRosterTemplateStudentObj.StudentList student : template.students) {
									// Only students whose roster flag is exactly the string "1"
									// take part in the clearance check.
									if (student.getRoster().equals("1")) {
										rosterStudents.add(student);
									}
								}

								// Nobody is rostered: nobody can be cleared, so abort the same way.
								if (rosterStudents.isEmpty()) {
									abortWithNoClearedStudent();
									return;
								}

								// Query the final clearance of each rostered student, one request at a time
								for (MobRosterTemplateStudentObj.StudentList student : rosterStudents) {
									// SERIAL_EXECUTOR queues these tasks so each request starts
									// after the previous one finishes; the array sends the student
									// id, the three AGL parts, an empty string and two session
									// ids.
									new FinalClearanceTask(RosterLoadCallback.this.fragment.getActivity(),
											new FinalClearanceTask.ResultListener() {
												@Override
												public void onResult(UserResult result) {
													MobFinalClearanceObj clearance = result.success
															? (MobFinalClearanceObj) result.user
															: null;
													// A failed lookup is stored as null so it still
													// counts as answered; it is treated as not cleared
													// below.
													clearances.put(student.getId(), clearance);

													// Go on once every student has been answered
													if (clearances.size() >= rosterStudents.size()) {
														// Example: three rostered students answered with
														// clearance ids 1 and 0 and one failed request leave
														// only the first student's id in clearedIds.
														ArrayList<String> clearedIds = new ArrayList<>();
														for (String studentId : clearances.keySet()) {
															if (clearances.get(studentId) != null
																	&& clearances.get(studentId).parseId() == 1) {
																clearedIds.add(studentId);
															}
														}

														// Nobody is cleared: abort instead of saving.
														if (clearedIds.isEmpty()) {
															abortWithNoClearedStudent();
															return;
														}

														// Rebuilt from rosterStudents rather than the map,
														// so these students keep roster order, while
														// clearedIds follows HashMap key order, which is
														// unspecified.
														ArrayList<MobRosterTemplateStudentObj.StudentList> clearedStudents = new ArrayList<>();
														for (MobRosterTemplateStudentObj.StudentList rosterStudent : rosterStudents) {
															if (clearances.get(rosterStudent.getId()) != null
																	&& clearances.get(rosterStudent.getId())
																			.parseId() == 1) {
																clearedStudents.add(rosterStudent);
															}
														}

														// The cleared ids are sent joined by commas, e.g.
														// "12,40", followed by the fixed arguments "0" and
														// "".
														new SaveRosterTask(RosterLoadCallback.this.fragment.sessionPrefs.getGenieId(),
																RosterLoadCallback.this.fragment.teamPrefs.getRosterSchoolId(),
																RosterLoadCallback.this.fragment.userPrefs.getUserId(),
																RosterLoadCallback.this.fragment.userPrefs.getUserType(),
																RosterLoadCallback.this.fragment.teamPrefs.getAgl(),
																TextUtils.join(",", clearedIds), "0", "",
																new TaskCallback() {
																	@Override
																	public void onResult(UserResult result) {
																		if (result.success) {
																			// The export runs only after a successful save and
																			// sends the saved roster together with the cleared
																			// students' full entries.
																			MobSaveRosterStudentObj savedRoster = (MobSaveRosterStudentObj) result.user;
																			new RosterExportTask(
																					RosterLoadCallback.this.fragment.sessionPrefs.getGenieId(),
																					RosterLoadCallback.this.fragment.teamPrefs
																							.getRosterSchoolId(),
																					RosterLoadCallback.this.fragment.userPrefs
																							.getUserId(),
																					RosterLoadCallback.this.fragment.userPrefs
																							.getUserType(),
																					RosterLoadCallback.this.fragment.teamPrefs
																							.getAgl(),
																					savedRoster, clearedStudents,
																					new TaskCallback() {
																						@Override
																						public void onResult(
																								UserResult result) {
																							// The list is restored before success is checked, so
																							// both outcomes leave the screen usable.
																							RosterLoadCallback.this.fragment.rosterList
																									.setVisibility(
																											View.VISIBLE);
																							RosterLoadCallback.this.fragment.loadingLayout
																									.hideAll();
																							if (result.success) {
																								Toast.makeText(
																										RosterLoadCallback.this.fragment.getActivity(),
																										RosterLoadCallback.this.fragment.getString(
																												R.string.success),
																										Toast.LENGTH_SHORT)
																										.show();
																								// Success forces a server refresh so the list shows
																								// the newly saved roster state.
																								RosterLoadCallback.this.fragment.refreshFromServer = true;
																								RosterLoadCallback.this.fragment.rosterList
																										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
																								RosterLoadCallback.this.fragment.rosterList
																										.setRefreshing();
																							} else {
																								Toast.makeText(
																										RosterLoadCallback.this.fragment.getActivity(),
																										result.message,
																										Toast.LENGTH_SHORT)
																										.show();
																							}
																						}

																						@Override
																						public Context getContext() {
																							return RosterLoadCallback.this.fragment
																									.getActivity();
																						}

																						@Override
																						public void onStart() {
																						}
																					}).execute(new Void[0]);
																		} else {
																			// A failed roster save ends the chain here with the
																			// server message; nothing is exported.
																			RosterLoadCallback.this.fragment.rosterList
																					.setVisibility(View.VISIBLE);
																			RosterLoadCallback.this.fragment.loadingLayout
																					.hideAll();
																			Toast.makeText(
																					RosterLoadCallback.this.fragment.getActivity(),
																					result.message, Toast.LENGTH_SHORT)
																					.show();
																		}
																	}

																	@Override
																	public Context getContext() {
																		return RosterLoadCallback.this.fragment
																				.getActivity();
																	}

																	@Override
																	public void onStart() {
																	}
																}).execute(new String[0]);
													}
												}
											}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[] {
													student.getId(), keyParts[0], keyParts[1], keyParts[2], "",
													RosterLoadCallback.this.fragment.sessionPrefs.getGenieId(),
													RosterLoadCallback.this.fragment.sessionPrefs.getSchoolId() });
								}
							} else {
								// Failed template save: the view is restored and no clearance
								// request is made.
								RosterLoadCallback.this.fragment.rosterList.setVisibility(View.VISIBLE);
								RosterLoadCallback.this.fragment.loadingLayout.hideAll();
								Toast.makeText(RosterLoadCallback.this.fragment.getActivity(), result.message,
										Toast.LENGTH_SHORT).show();
							}

						}

						@Override
						public Context getContext() {
							return RosterLoadCallback.this.fragment.getActivity();
						}
					}).execute(new String[0]);
		} else {
			// The first task failed, so only the view is restored and its message shown.
			this.fragment.rosterList.setVisibility(View.VISIBLE);
			this.fragment.loadingLayout.hideAll();
			Toast.makeText(this.fragment.getActivity(), result.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Context getContext() {
		// getActivity() returns null while the fragment is not attached to an activity, so callers
		// of getContext can get null.
		return this.fragment.getActivity();
	}

}
