/*
 * Handles a finished attendance load for the selected event. It keeps the locally stored
 * attendance records that belong to the owner's roster school and that event, adds their students
 * to the fragment's roster, and sends server attendance entries back through update and template
 * tasks. If a server entry had no local record to compare with, it shows a toast, starts a fresh
 * LoadAttendanceTask and stops. Otherwise it settles which activity roster supplies the people,
 * sets clearance flags, and schedules a LoadRosterTask whose callback marks rows present or absent
 * and chooses between the select-all and deselect-all buttons. Nearly every step reads or writes
 * state on params.owner.fragment and its views.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import app.roster4.FinalClearanceTask;
import app.client.UserListResult;
import app.dialog.DialogHelper;
import dispatch.CallbackDispatcher;
import org.joda.time.format.DateTimeFormat;
import app.model.ActivityRoster;
import app.model.ListItem;
import app.observers.ClickHandler;
import app.attendance3.AttendanceLoadTask;
import app.attendance3.AttendanceUpdateTask;
import app.attendance3.LoadRosterTask;
import app.attendance3.RosterTemplateTask;
import app.attendance3.TaskCallback;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * Holds no state beyond params. Each call to onResult reads and changes the fragment reached
 * through params.owner. This instance is also handed to RosterItemClickListener,
 * CallbackDispatcher, ClickHandler and ClearanceCallback.
 */
public class RosterLoadCallback implements AttendanceLoadTask.AttendanceCallback {
        /**
         * Supplies the locally stored records (list), the available activity rosters (roster), and
         * the owner whose fragment, school ids and agl keys feed every step.
         */
        public final AttendanceResultCallback params;

        public RosterLoadCallback(AttendanceResultCallback params) {
            this.params = params;
        }

        /**
         * Runs in three stages: filter local records into the roster, match them against server
         * attendance, then either reload or pick a roster and schedule LoadRosterTask. The reload
         * path and the already-populated-roster path both return early, so later stages run only
         * when the earlier ones fall through.
         */
        @Override
        public void onResult(UserListResult result) {
            // Cleared first so checked states from a previous event do not carry over. Both the
            // server matching below and the LoadRosterTask callback refill it, keyed by student
            // id.
            params.owner.fragment.rosterChecked.clear();
            // Kept records for this event, reused later for server matching, relatedAgl lookup and
            // clearance values.
            ArrayList<AttendanceRecord> records = new ArrayList<>();
            // Set when a kept record has an empty dateId. It later decides whether people missing
            // from the chosen activity roster are appended to the rows already shown.
            boolean currentRecord = false;
            for (AttendanceRecord r : params.list) {
                // A record is kept only for the owner's roster school, and only when it has the
                // same dateId as the selected event or a timestamp equal to the event date parsed
                // with the DateFormatAdapter pattern. Each kept record adds one roster row that
                // carries only the name and student id.
                if (r.rosterSchoolId.equals(params.owner.rosterSchoolId)) {
                    if (r.dateId.equals(params.owner.fragment.selectedEvent.dateId)) {
                        records.add(r);
                        params.owner.fragment.roster.add(new MobRosterPeopleObj(r.studentName, "", "", "", "", "", "", "", "", r.studentId, "", null, null, null));
                        // This can only be true when the selected event's dateId is itself empty,
                        // because this branch required the two to be equal.
                        if (r.dateId.isEmpty()) {
                            currentRecord = true;
                        }
                    } else if (r.timestamp != null && !r.timestamp.isEmpty() && DateTime.parse(r.timestamp).compareTo(DateTime.parse(params.owner.fragment.selectedEvent.eventDate, DateTimeFormat.forPattern(DateFormatAdapter.dateFormat.toPattern()))) == 0) {
                        // Reached only when the dateIds differ. A compareTo of 0 needs the two
                        // parsed instants to be identical, not merely on the same day.
                        records.add(r);
                        params.owner.fragment.roster.add(new MobRosterPeopleObj(r.studentName, "", "", "", "", "", "", "", "", r.studentId, "", null, null, null));
                        if (r.dateId.isEmpty()) {
                            currentRecord = true;
                        }
                    }
                }
            }

            // Server matching runs only when the load succeeded. On failure, control goes straight
            // to roster selection using the local records.
            if (result.success) {
                // Becomes true only when a server student had no local records to compare with.
                // That forces a full reload and skips roster setup.
                boolean update = false;
                for (ListItem item : result.users) {
                    MobAttendanceObj obj = (MobAttendanceObj) item;
                    for (MobAttendanceObj.StudentData student : obj.students) {
                        // Entries whose title is null or the literal string "null" are skipped
                        // entirely.
                        if (obj.title != null && !obj.title.equals("null")) {
                            // With local records, or for a late student, the server entry is
                            // compared against each kept record. A late student with no kept
                            // records also lands here, but the loop then does nothing.
                            if (!records.isEmpty() || student.late) {
                                for (AttendanceRecord record : records) {
                                    // The server student's firstName is matched against the
                                    // record's studentId, as the code stands.
                                    if (student.firstName.equals(record.studentId)) {
                                        // The server wins when the record has no timestampNew, or
                                        // when the server end date (if set and not "null"),
                                        // otherwise its start date, is later than the record's
                                        // timestamp. For example, a start date one hour after the
                                        // record timestamp gives compareTo > 0 and the update
                                        // proceeds.
                                        if (record.timestampNew.isEmpty() || (student.endDate != null && !student.endDate.isEmpty() && !student.endDate.equalsIgnoreCase("null") ? student.getEndDate().compareTo(record.getTimeStamp()) > 0 : student.getStartDate().compareTo(record.getTimeStamp()) > 0)) {
                                            if (!student.late) {
                                                // Mirrors the server's present flag locally before
                                                // the update is sent.
                                                params.owner.fragment.rosterChecked.put(student.firstName, student.present);
                                                // Description falls back to flag when it is empty or
                                                // "null", and notes replace opponent for school-only
                                                // entries. Nothing acts on the Boolean this task
                                                // reports.
                                                AttendanceUpdateTask task = new AttendanceUpdateTask(params.owner.fragment.credentials.getId(), obj.category, student.firstName, student.lastName, record.parentEmail, obj.description.isEmpty() || obj.description.equals("null") ? obj.flag : obj.description, record.timestamp, obj.status, student.excused ? "1" : "0", obj.id, obj.type, obj.getDisplayDate(), obj.title, student.id, student.present ? "1" : "0", student.endDate, obj.visibility, obj.location, params.owner.rosterSchoolId, obj.isSchoolOnly() ? obj.notes : obj.opponent, obj.time, new TaskCallback() {
                                                    @Override
                                                    public void onResult(Object callback) {
                                                        Boolean result = (Boolean) callback;
                                                    }

                                                    @Override
                                                    public Context getContext() {
                                                        return params.owner.fragment.getActivity();
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                    }
                                                });

                                                task.execute();
                                            } else if (student.id.equals(record.attendanceId)) {
                                                new RosterTemplateTask(params.owner.fragment.credentials.getId(), obj.category, student.firstName, record.timestamp, obj.title, new TaskCallback() {
                                                    @Override
                                                    public void onResult(Object callback) {
                                                        Boolean result = (Boolean) callback;
                                                    }

                                                    @Override
                                                    public Context getContext() {
                                                        return params.owner.fragment.getActivity();
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                    }
                                                }).execute();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // No kept record exists, so the update is sent with an empty
                                // parent email and timestamp, and a reload is requested once every
                                // entry has been walked.
                                AttendanceUpdateTask task = new AttendanceUpdateTask(params.owner.fragment.credentials.getId(), obj.category, student.firstName, student.lastName, "", obj.description.isEmpty() || obj.description.equals("null") ? obj.flag : obj.description, "", obj.status, student.excused ? "1" : "0", obj.id, obj.type, obj.getDisplayDate(), obj.title, student.id, student.present ? "1" : "0", student.endDate, obj.visibility, obj.location, params.owner.rosterSchoolId, obj.isSchoolOnly() ? obj.notes : obj.opponent, obj.time, new TaskCallback() {
                                    @Override
                                    public void onResult(Object callback) {
                                        Boolean result = (Boolean) callback;
                                    }

                                    @Override
                                    public Context getContext() {
                                        return params.owner.fragment.getActivity();
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                });

                                task.execute();
                                update = true;
                            }
                        }
                    }
                }
                // After such a push the local view is stale. The fragment's LoadAttendanceTask
                // reloads, and this call returns before the LoadRosterTask below is even built.
                if (update) {
                    // The toast is skipped when the fragment is detached or its activity is
                    // finishing.
                    if (params.owner.fragment.getActivity() != null && !params.owner.fragment.getActivity().isFinishing()) {
                        Toast.makeText(params.owner.fragment.getActivity(), "Fetching update from server", Toast.LENGTH_SHORT).show();
                    }
                    // Uses the fragment's inner LoadAttendanceTask with the owner's ids, so the
                    // next load result arrives through a fresh callback.
                    params.owner.fragment.new LoadAttendanceTask(params.owner.confGenie, params.owner.schoolId, params.owner.agl, params.owner.rosterSchoolId, params.owner.userId).execute();
                    return;
                }
            }
            // Starts empty and is read only inside the callback below. Anything the callback walks
            // must have been added by LoadRosterTask before it reports back.
            ArrayList<AttendanceRecord> records2 = new ArrayList<>();
            // Runs when LoadRosterTask finishes. It always stops the shimmer and the refresh
            // spinner, then either applies the loaded records to the checkboxes and buttons or
            // shows a load-failure message.
            TaskCallback callback = new TaskCallback() {
                @Override
                public void onResult(Object value) {
                    Boolean result = (Boolean) value;
                    params.owner.fragment.shimmerLayout.stopShimmer();
                    params.owner.fragment.shimmerLayout.setVisibility(View.GONE);
                    params.owner.fragment.swipeRefresh.setRefreshing(false);
                    if (result) {
                        // Sets selectedDate to hour 0 with minutes and seconds cleared before it
                        // is formatted and compared with record timestamps.
                        params.owner.fragment.selectedDate.set(Calendar.HOUR_OF_DAY, 0);
                        params.owner.fragment.selectedDate.clear(Calendar.MINUTE);
                        params.owner.fragment.selectedDate.clear(Calendar.SECOND);
                        boolean current2 = false;
                        int checkedCount = 0;
                        boolean fullAtt = false;
                        // Matching records fill rosterChecked, with present equal to "1" meaning
                        // checked. checkedCount counts them, and a match with an empty dateId
                        // marks the event as current.
                        for (AttendanceRecord rec : records2) {
                            if (rec.rosterSchoolId.equals(params.owner.rosterSchoolId)) {
                                if (rec.timestamp.equals(AttendanceRecord.DATE_FORMAT.format(params.owner.fragment.selectedDate.getTime())) || rec.dateId.equals(params.owner.fragment.selectedEvent.dateId)) {
                                    if (rec.dateId.isEmpty()) {
                                        current2 = true;
                                    }
                                    if (!rec.studentId.equals("*")) {
                                        boolean checked = rec.present != null && rec.present.equals("1");
                                        params.owner.fragment.rosterChecked.put(rec.studentId, checked);
                                        checkedCount++;
                                    } else {
                                        // the first "*" record ends the scan and tells whether full attendance was taken
                                        fullAtt = rec.studentName.equals(params.owner.fragment.getString(R.string.full_attendance));
                                        break;
                                    }
                                }
                            }
                        }
                        // With any stored state, the button depends on coverage. All rows stored
                        // with mixed values gives select all. All rows stored with a true value
                        // and no false gives deselect all. All rows stored with no true value
                        // gives select all. Partial coverage fills the gaps. For example, a roster
                        // of 3 with checkedCount 3 and values true, false, true takes the first
                        // branch.
                        if (fullAtt || checkedCount != 0) {
                            // containsValue looks at the whole map, which may also hold entries
                            // put during server matching, not only those counted here.
                            if (checkedCount == params.owner.fragment.roster.size() && params.owner.fragment.rosterChecked.containsValue(true) && params.owner.fragment.rosterChecked.containsValue(false)) {
                                params.owner.fragment.selectAllButton.startAnimation(params.owner.fragment.fabOpenAnim);
                                params.owner.fragment.selectAllButton.setClickable(true);
                            } else if (checkedCount == params.owner.fragment.roster.size() && params.owner.fragment.rosterChecked.containsValue(true)) {
                                params.owner.fragment.deselectAllButton.startAnimation(params.owner.fragment.fabOpenAnim);
                                params.owner.fragment.deselectAllButton.setClickable(true);
                            } else if (checkedCount == params.owner.fragment.roster.size()) {
                                params.owner.fragment.selectAllButton.startAnimation(params.owner.fragment.fabOpenAnim);
                                params.owner.fragment.selectAllButton.setClickable(true);
                            } else {
                                // For a current event, rows with no stored state are marked
                                // present with an empty date, and rows stored as absent are marked
                                // absent with the formatted selected date. Here order advances
                                // only for rows passed to the adapter.
                                if (current2) {
                                    int order = 0;
                                    for (MobRosterPeopleObj person : params.owner.fragment.roster) {
                                        if (!params.owner.fragment.rosterChecked.containsKey(person.studentId)) {
                                            params.owner.fragment.rosterAdapter.markPresent(order, params.owner.fragment.credentials.getId(), params.owner.fragment.settings.getAgl(), params.owner.fragment.preferences.getMcoSeasonId(), "", params.owner.fragment.selectedEventKey, params.owner.fragment.selectedEvent.eventId, params.owner.fragment.selectedEvent.eventName, params.owner.fragment.selectedEvent.eventDate, params.owner.fragment.selectedEvent.dateId, params.owner.fragment.selectedEvent.type, params.owner.fragment.preferences.getMcoSeasonName(), params.owner.rosterSchoolId, params.owner.fragment.selectedEvent.isSchoolOnly() ? params.owner.fragment.selectedEvent.location : params.owner.fragment.selectedEvent.getOpponent(), params.owner.fragment.selectedEvent.eventTime);
                                            order++;
                                        } else if (!params.owner.fragment.rosterChecked.get(person.studentId)) {
                                            params.owner.fragment.rosterAdapter.markAbsent(order, params.owner.fragment.credentials.getId(), params.owner.fragment.settings.getAgl(), params.owner.fragment.preferences.getMcoSeasonId(), AttendanceRecord.DATE_FORMAT.format(params.owner.fragment.selectedDate.getTime()), params.owner.fragment.selectedEventKey, params.owner.fragment.selectedEvent.eventId, params.owner.fragment.selectedEvent.eventName, params.owner.fragment.selectedEvent.eventDate, params.owner.fragment.selectedEvent.dateId, params.owner.fragment.selectedEvent.type, params.owner.fragment.preferences.getMcoSeasonName(), params.owner.rosterSchoolId, params.owner.fragment.selectedEvent.isSchoolOnly() ? params.owner.fragment.selectedEvent.location : params.owner.fragment.selectedEvent.getOpponent(), params.owner.fragment.selectedEvent.eventTime);
                                            order++;
                                        }
                                    }
                                } else {
                                    // For a non-current event, every row with no stored state is
                                    // recorded and marked as absent with an empty date. Here order
                                    // advances for every roster row, so it follows the row
                                    // position.
                                    int order = 0;
                                    for (MobRosterPeopleObj person : params.owner.fragment.roster) {
                                        if (!params.owner.fragment.rosterChecked.containsKey(person.studentId)) {
                                            params.owner.fragment.rosterChecked.put(person.studentId, false);
                                            params.owner.fragment.rosterAdapter.markAbsent(order, params.owner.fragment.credentials.getId(), params.owner.fragment.settings.getAgl(), params.owner.fragment.preferences.getMcoSeasonId(), "", params.owner.fragment.selectedEventKey, params.owner.fragment.selectedEvent.eventId, params.owner.fragment.selectedEvent.eventName, params.owner.fragment.selectedEvent.eventDate, params.owner.fragment.selectedEvent.dateId, params.owner.fragment.selectedEvent.type, params.owner.fragment.preferences.getMcoSeasonName(), params.owner.rosterSchoolId, params.owner.fragment.selectedEvent.isSchoolOnly() ? params.owner.fragment.selectedEvent.location : params.owner.fragment.selectedEvent.getOpponent(), params.owner.fragment.selectedEvent.eventTime);
                                        }
                                        order++;
                                    }
                                }
                                // Partial coverage always ends with deselect all offered.
                                params.owner.fragment.deselectAllButton.startAnimation(params.owner.fragment.fabOpenAnim);
                                params.owner.fragment.deselectAllButton.setClickable(true);
                            }
                        } else {
                            // No stored rows and no full-attendance marker: every row becomes
                            // absent, select all is offered, and the menu's action_save item is
                            // performed straight away.
                            int order = 0;
                            for (MobRosterPeopleObj person : params.owner.fragment.roster) {
                                params.owner.fragment.rosterChecked.put(person.studentId, false);
                                params.owner.fragment.rosterAdapter.markAbsent(order, params.owner.fragment.credentials.getId(), params.owner.fragment.settings.getAgl(), params.owner.fragment.preferences.getMcoSeasonId(), "", params.owner.fragment.selectedEventKey, params.owner.fragment.selectedEvent.eventId, params.owner.fragment.selectedEvent.eventName, params.owner.fragment.selectedEvent.eventDate, params.owner.fragment.selectedEvent.dateId, params.owner.fragment.selectedEvent.type, params.owner.fragment.preferences.getMcoSeasonName(), params.owner.rosterSchoolId, params.owner.fragment.selectedEvent.isSchoolOnly() ? params.owner.fragment.selectedEvent.location : params.owner.fragment.selectedEvent.getOpponent(), params.owner.fragment.selectedEvent.eventTime);
                                order++;
                            }
                            params.owner.fragment.selectAllButton.startAnimation(params.owner.fragment.fabOpenAnim);
                            params.owner.fragment.selectAllButton.setClickable(true);
                            params.owner.fragment.optionsMenu.performIdentifierAction(R.id.action_save, 0);
                        }
                        // Shared success tail: refresh the list, make it visible, enable saving,
                        // and rebuild the options menu while the fragment is attached.
                        params.owner.fragment.rosterAdapter.notifyDataSetChanged();
                        params.owner.fragment.swipeRefresh.setVisibility(View.VISIBLE);
                        params.owner.fragment.rosterList.setVisibility(View.VISIBLE);
                        params.owner.fragment.saveEnabled = true;
                        if (params.owner.fragment.getActivity() != null) {
                            params.owner.fragment.getActivity().invalidateOptionsMenu();
                        }
                    } else {
                        // On failure both floating buttons are hidden and disabled. The message
                        // gets a ClickHandler built from this callback.
                        params.owner.fragment.swipeRefresh.setVisibility(View.GONE);
                        params.owner.fragment.selectAllButton.setVisibility(View.INVISIBLE);
                        params.owner.fragment.selectAllButton.setClickable(false);
                        params.owner.fragment.deselectAllButton.setVisibility(View.INVISIBLE);
                        params.owner.fragment.deselectAllButton.setClickable(false);
                        params.owner.fragment.loadingLayout.showMessageWithColor(params.owner.fragment.getString(R.string.fail_load_attendance), android.R.color.darker_gray, new ClickHandler(RosterLoadCallback.this));
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public Context getContext() {
                    return params.owner.fragment.getActivity();
                }
            };
            // Built here but not started. It is scheduled later through
            // AttendanceFragment2.scheduleDelayed or passed to the roster chooser.
            LoadRosterTask task = new LoadRosterTask(params.owner.fragment.credentials.getId(), params.owner.agl, records2, callback);
            // Finds the first activity roster whose key equals a kept record's relatedAgl,
            // scanning records in order. Both loops stop at the first hit.
            boolean exist = false;
            ActivityRoster selectedRoster = null;
            for (AttendanceRecord record : records) {
                for (ListItem item : params.roster.users) {
                    ActivityRoster roster = (ActivityRoster) item;
                    if (roster.key != null && roster.key.equals(record.relatedAgl)) {
                        exist = true;
                        selectedRoster = roster;
                        break;
                    }
                }
                if (exist) {
                    break;
                }
            }
            // A roster that already has rows and is not flagged for refresh keeps those rows. It
            // is only reconciled against the chosen activity roster.
            if (!params.owner.fragment.roster.isEmpty() && !params.owner.fragment.needsRefresh) {
                // A roster borrowed from another activity key is announced in a custom toast and
                // becomes selectedEventKey. Otherwise the key is cleared and the first available
                // roster is used. This also replaces a found roster whose key equals owner.agl.
                if (selectedRoster != null && !selectedRoster.key.equals(params.owner.agl)) {
                    // The returned dialog is kept in progressDialog.
                    params.owner.fragment.progressDialog = DialogHelper.showCustomToast(params.owner.fragment.getActivity(), params.owner.fragment.getString(R.string.roster_is_taken_from, selectedRoster.name), 20000);
                    params.owner.fragment.selectedEventKey = selectedRoster.key;
                } else {
                    params.owner.fragment.selectedEventKey = "";
                    if (params.roster.users != null && !params.roster.users.isEmpty()) {
                        selectedRoster = (ActivityRoster) params.roster.users.get(0);
                    }
                }
                // For a current event, people who are in the chosen roster but not yet shown are
                // appended. Existing rows are left alone.
                if (currentRecord && selectedRoster != null) {
                    ArrayList<MobRosterPeopleObj> missingPeople = new ArrayList<>();
                    for (MobRosterPeopleObj person : (ArrayList<MobRosterPeopleObj>) (ArrayList) selectedRoster.people) {
                        boolean missing = true;
                        for (MobRosterPeopleObj member : params.owner.fragment.roster) {
                            if (member.studentId.equals(person.studentId)) {
                                missing = false;
                                break;
                            }
                        }
                        if (missing) {
                            missingPeople.add(person);
                        }
                    }
                    params.owner.fragment.roster.addAll(missingPeople);
                } else if (DateTime.parse(params.owner.fragment.selectedEvent.eventDate, DateTimeFormat.forPattern(DateFormatAdapter.dateFormat.toPattern())).toLocalDate().compareTo(new DateTime().toLocalDate()) == 0 && selectedRoster != null) {
                    // Runs only when the event falls on today's local date. The shown roster is
                    // synced to the chosen one: people it lacks are added and rows the chosen
                    // roster no longer lists are removed. For example, shown {A, B} and chosen {B,
                    // C} ends as {B, C}, with A deleted.
                    ArrayList<MobRosterPeopleObj> missingPeople = new ArrayList<>();
                    ArrayList<MobRosterPeopleObj> deleted = new ArrayList<>(params.owner.fragment.roster);
                    for (MobRosterPeopleObj person : (ArrayList<MobRosterPeopleObj>) (ArrayList) selectedRoster.people) {
                        boolean missing = true;
                        for (MobRosterPeopleObj member : params.owner.fragment.roster) {
                            if (member.studentId.equals(person.studentId)) {
                                missing = false;
                                deleted.remove(member);
                                break;
                            }
                        }
                        if (missing) {
                            missingPeople.add(person);
                        }
                    }
                    params.owner.fragment.roster.removeAll(deleted);
                    params.owner.fragment.roster.addAll(missingPeople);
                    // Each removed person gets a RosterTemplateTask for the event's dateId with an
                    // empty fourth argument. Nothing acts on its result.
                    for (MobRosterPeopleObj selectedPerson : deleted) {
                        new RosterTemplateTask(params.owner.fragment.credentials.getId(), params.owner.fragment.settings.getAgl(), selectedPerson.studentId, "", params.owner.fragment.selectedEvent.dateId, new TaskCallback() {
                            @Override
                            public void onResult(Object callback) {
                                Boolean result = (Boolean) callback;
                            }

                            @Override
                            public Context getContext() {
                                return params.owner.fragment.getActivity();
                            }

                            @Override
                            public void onStart() {
                            }
                        }).execute();
                    }
                }
                // Each row's clearance comes from the last matching kept record. If the map has no
                // entry for a row, a "0" entry is added.
                for (MobRosterPeopleObj person : params.owner.fragment.roster) {
                    for (AttendanceRecord r : records) {
                        if (person.studentId.equals(r.studentId)) {
                            params.owner.fragment.clearances.put(person.studentId, new MobFinalClearanceObj(r.finalClearance, "", "", ""));
                        }
                    }
                    MobFinalClearanceObj c = params.owner.fragment.clearances.get(person.studentId);
                    if (c == null) {
                        params.owner.fragment.clearances.put(person.studentId, new MobFinalClearanceObj("0", "", "", ""));
                        c = params.owner.fragment.clearances.get(person.studentId);
                    }
                    // hasClearance is true only when parseId() is positive, so the "0" default
                    // leaves it false.
                    person.hasClearance = c != null && c.parseId() > 0;
                }
                // Schedules the roster load wrapped with 0, where the single-roster path uses 1.
                // needsRefresh is left as it is on this path.
                AttendanceFragment2.scheduleDelayed(params.owner.fragment, new ExecuteTask(task, 0));
                params.owner.fragment.resetButton.setVisibility(View.VISIBLE);
                params.owner.fragment.optionsEnabled = true;
                if (params.owner.fragment.getActivity() != null && !params.owner.fragment.getActivity().isFinishing()) {
                    params.owner.fragment.getActivity().invalidateOptionsMenu();
                }
                return;
            }
            // No usable populated roster. With several activity rosters the user picks one by
            // name, and the listener receives the same unstarted task.
            if (params.roster.users.size() > 1) {
                ArrayList<String> items = new ArrayList<>();
                for (ListItem item : params.roster.users) {
                    items.add(((ActivityRoster) item).name);
                }
                final String[] choices = new String[items.size()];
                items.toArray(choices);
                // The dialog's click listener gets params.roster and the task. The dispatcher is
                // built from this callback.
                DialogHelper.showChooserDialog(params.owner.fragment.getActivity(), params.owner.fragment.getString(R.string.select_activity), choices, new RosterItemClickListener(this, params.roster, task), new CallbackDispatcher(this));
            } else {
                // A single roster supplies every person directly, so params.roster.users must hold
                // at least one entry here.
                ActivityRoster roster = (ActivityRoster) params.roster.users.get(0);
                for (MobRosterPeopleObj person : (ArrayList<MobRosterPeopleObj>) (ArrayList) roster.people) {
                    params.owner.fragment.roster.add(person);
                }
                // An empty roster ends loading with a no-student message and no click handler. The
                // LoadRosterTask is never scheduled.
                if (params.owner.fragment.roster.isEmpty()) {
                    params.owner.fragment.shimmerLayout.stopShimmer();
                    params.owner.fragment.shimmerLayout.setVisibility(View.GONE);
                    params.owner.fragment.swipeRefresh.setRefreshing(false);
                    params.owner.fragment.swipeRefresh.setVisibility(View.GONE);
                    params.owner.fragment.loadingLayout.showMessageWithColor(params.owner.fragment.getString(R.string.no_student), android.R.color.darker_gray, null);
                } else {
                    if (!roster.key.equals(params.owner.agl)) {
                        params.owner.fragment.progressDialog = DialogHelper.showCustomToast(params.owner.fragment.getActivity(), params.owner.fragment.getString(R.string.roster_is_taken_from, roster.name), 20000);
                        params.owner.fragment.selectedEventKey = roster.key;
                    } else {
                        params.owner.fragment.selectedEventKey = "";
                    }
                    // The effective key is the borrowed key or owner.agl. It must split on "_"
                    // into at least three parts, because parts 0 to 2 are passed to
                    // FinalClearanceTask; for example, "x_y_z" gives x, y and z.
                    String rosterKey = params.owner.fragment.selectedEventKey.isEmpty() ? params.owner.agl : params.owner.fragment.selectedEventKey;
                    final String[] keyinfo = rosterKey.split("_");
                    for (MobRosterPeopleObj person : params.owner.fragment.roster) {
                        for (AttendanceRecord r : records) {
                            if (person.studentId.equals(r.studentId)) {
                                params.owner.fragment.clearances.put(person.studentId, new MobFinalClearanceObj(r.finalClearance, "", "", ""));
                                MobFinalClearanceObj c = params.owner.fragment.clearances.get(person.studentId);
                                person.hasClearance = c != null && c.parseId() > 0;
                            }
                        }
                        // Rows with no clearance in the map fetch one on the thread pool, and
                        // ClearanceCallback receives that person. Unlike the populated path, no
                        // "0" default is stored here.
                        if (!params.owner.fragment.clearances.containsKey(person.studentId)) {
                            new FinalClearanceTask(params.owner.fragment.getActivity(), new ClearanceCallback(this, person, 0)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, person.studentId, keyinfo[0], keyinfo[1], keyinfo[2], "", params.owner.fragment.preferences.getGenieId(), params.owner.fragment.preferences.getSchoolId());
                        } else {
                            MobFinalClearanceObj c = params.owner.fragment.clearances.get(person.studentId);
                            person.hasClearance = c != null && c.parseId() > 0;
                        }
                    }
                    // Unlike the populated path, this path resets needsRefresh below.
                    AttendanceFragment2.scheduleDelayed(params.owner.fragment, new ExecuteTask(task, 1));
                    params.owner.fragment.resetButton.setVisibility(View.VISIBLE);
                }
                params.owner.fragment.needsRefresh = false;
                params.owner.fragment.optionsEnabled = true;
                if (params.owner.fragment.getActivity() != null && !params.owner.fragment.getActivity().isFinishing()) {
                    params.owner.fragment.getActivity().invalidateOptionsMenu();
                }
            }
        }

        /**
         * No progress is shown from here. The shimmer and refresh spinner are stopped in the
         * LoadRosterTask callback instead.
         */
        @Override
        public void showProgress() {

        }

        /**
         * Returns the fragment's activity, which is null once the fragment is detached. The task
         * callbacks above return the same value.
         */
        @Override
        public Context getContext() {
            return params.owner.fragment.getActivity();
        }
    }
