/*
 * Loads attendance records for a report screen and drives its loading state, with the action
 * number choosing the step. Action 0 reads the stored absence records and keeps those that match
 * the fragment's filterMode and parameters. It then groups them into one MobAttendanceObj per
 * dateId, adds a full- or zero-attendance note row where one applies, sorts the entries by date
 * and leaves them in the fragment's attendanceList. While it works it posts new tasks through
 * runOnUiThread: action 1 first, which empties the list on screen and starts the shimmer, then
 * action 2, which stops the shimmer, refreshes the list and shows a no-data message when nothing
 * was found.
 */
package app.attendance2;

import android.view.View;

import app.attendance.background.AttendanceRecord;
import app.sort.RecordComparator;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.attendance.AbsentDatabaseHelper;
import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public final class AttendanceLoadTask implements Runnable {
    public final int action;
    public final AttendanceReportFragment fragment;

    public AttendanceLoadTask(AttendanceReportFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(action) {
            case 0: {
                try {
                    // The list is cleared before action 1 is posted, so the adapter refresh in
                    // action 1 shows an empty list while loading.
                    fragment.attendanceList.clear();
                    fragment.getActivity().runOnUiThread(new AttendanceLoadTask(fragment, 1));
                    ArrayList<AttendanceRecord> allRecords = new ArrayList<>(AbsentDatabaseHelper.loadAbsences(fragment.getActivity()));

                    // temporary records to be added later
                    ArrayList<AttendanceRecord> temporaryRecords = new ArrayList<>();

                    // A filterMode outside 0 to 4 matches no case, so the list ends empty and
                    // action 2 shows the no-data message.
                    switch (fragment.filterMode) {
                        case 1:
                        case 2: {
                            // two-digit suffix taken from the first part of the season name
                            String seasonName = fragment.parameters.get("season_name"), currentPSID = "";
                            // The suffix is the last two characters of the part of the season name
                            // before the first "-", so "2023-24" gives "23". A null name, or a
                            // first part of two characters or fewer, leaves the suffix empty.
                            // Because the tail of a four-digit season is always two characters,
                            // only an exact season_id match can pass then.
                            if (seasonName != null) {
                                String[] seasonSplit = seasonName.split("-");
                                if (seasonSplit[0].length() > 2)
                                    currentPSID = seasonSplit[0].substring(seasonSplit[0].length() - 2);
                            }

                            // A record passes when its season equals season_id, or is four digits
                            // ending in the suffix ("2023" with suffix "23"). When an agl
                            // parameter is set, the record's agl must also match it.
                            for (AttendanceRecord record : allRecords) {
                                // check for the season id -or- a 4-digit id matching the suffix -and- the agl, if one is set
                                if ((record.season.equals(fragment.parameters.get("season_id")) || (record.season.matches("\\d{4}") && currentPSID.equals(record.season.substring(2)))) && (fragment.parameters.get("agl") == null || record.agl.equals(fragment.parameters.get("agl")))) {
                                    temporaryRecords.add(record);
                                }
                            }
                            break;
                        }
                        case 3: {
                            // Mode 3 splits the agl parameter on commas, and split throws if get
                            // returns null, which sends the task to the catch path with an empty
                            // list. A record is added once for each entry it matches, so "5,5"
                            // adds every agl-5 record twice.
                            String[] agls = fragment.parameters.get("agl").split(",");
                            for (AttendanceRecord record : allRecords) {
                                // check for the correct agl id
                                for (String agl : agls)
                                    if (record.agl.equals(agl)) temporaryRecords.add(record);
                            }
                            break;
                        }
                        case 4: {
                            // Both sides are reduced to a calendar date, so the time of day in
                            // eventDate is ignored; the agl check applies only when that parameter
                            // is set.
                            for (AttendanceRecord record : allRecords) {
                                // check for correct date and agl
                                if (DateTime.parse(record.eventDate).toLocalDate().compareTo(LocalDate.parse(fragment.parameters.get("date"))) == 0 && (fragment.parameters.get("agl") == null || record.agl.equals(fragment.parameters.get("agl")))) {
                                    temporaryRecords.add(record);
                                }
                            }
                            break;
                        }
                        case 0: {
                            // Mode 0 uses the same date test as mode 4 but has no agl check.
                            for (AttendanceRecord record : allRecords) {
                                // check for correct date
                                if (DateTime.parse(record.eventDate).toLocalDate().compareTo(LocalDate.parse(fragment.parameters.get("date"))) == 0) {
                                    temporaryRecords.add(record);
                                }
                            }
                            break;
                        }
                    }

                    // map attendance to temporary records
                    for (AttendanceRecord record : temporaryRecords) {
                        // A record joins the first entry whose title equals its dateId; otherwise
                        // a new entry is built from it. The linear search makes grouping take time
                        // in proportion to records times entries.
                        boolean teamExists = false;
                        for (MobAttendanceObj obj : fragment.attendanceList) {
                            // existing team or new entry?
                            if (obj.title.equals(record.dateId)) {
                                teamExists = true;
                                // present and finalClearance are stored as strings, and only "1"
                                // counts as true.
                                obj.students.add(new MobAttendanceObj.StudentData(record.attendanceId, record.studentId, record.studentName, record.present.equals("1"), record.finalClearance.equals("1"), false, "", ""));
                                break;
                            }
                        }

                        // new entry?
                        if (!teamExists) {
                            MobAttendanceObj obj = new MobAttendanceObj(record.eventId, record.eventType, record.eventDate, record.dateId, record.season, record.seasonName, record.agl, record.relatedAgl, record.eventName, record.eventOpponent, record.eventStartTime, record.eventOpponent, record.season);
                            // Every new entry starts with its own record's student, so no entry in
                            // the list is ever empty.
                            obj.students.add(new MobAttendanceObj.StudentData(record.attendanceId, record.studentId, record.studentName, record.present.equals("1"), record.finalClearance.equals("1"), false, "", ""));
                            fragment.attendanceList.add(obj);
                        }
                    }

                    // check for all present/zero to build a note entry
                    for (MobAttendanceObj obj : fragment.attendanceList) {
                        // Every entry has at least one student, so full and zero attendance can't
                        // both hold and at most one note row is added, marked "*" or "#" in its
                        // second field and flagged present. For example, 3 of 3 present inserts
                        // the full-attendance row at index 0 and the list grows to 4, while 2
                        // present and 1 absent adds nothing.
                        int countPresent = 0, countAbsent = 0;
                        for (MobAttendanceObj.StudentData student : obj.students) {
                            if (student.present)
                                countPresent++;
                            else
                                countAbsent++;
                        }

                        // full attendance -or- zero attendance -> add a note entry at the top of the students list
                        if (countPresent == obj.students.size())
                            obj.students.add(0, new MobAttendanceObj.StudentData("", "*", fragment.getString(R.string.full_attendance), true, true, false, "", ""));
                        else if (countAbsent == obj.students.size())
                            obj.students.add(0, new MobAttendanceObj.StudentData("", "#", fragment.getString(R.string.zero_attendance), true, true, false, "", ""));
                    }

                    // Sorting runs after the note rows are added and orders the entries, not the
                    // students inside them.
                    Collections.sort(fragment.attendanceList, RecordComparator.byDate);
                    fragment.getActivity().runOnUiThread(new AttendanceLoadTask(fragment, 2));
                } catch (Exception e) {
                    // Any exception ends the load here; the partial list is dropped and action 2
                    // is posted while the fragment is still attached.
                    e.getMessage();
                    fragment.attendanceList.clear();
                    android.app.Activity activity = fragment.getActivity();
                    // getActivity returns null once the fragment is detached, so the check keeps
                    // the failure path from throwing again; with no activity, no refresh is
                    // posted.
                    if (activity != null)
                        activity.runOnUiThread(new AttendanceLoadTask(fragment, 2));
                }

                break;
            }
            case 1: {
                // update view
                fragment.adapter.notifyDataSetChanged();
                // This refresh runs right after the list was cleared, so it empties the screen;
                // the loading layout is then hidden and the shimmer started until action 2 stops
                // it.
                fragment.loadingLayout.hideAll();
                fragment.shimmerContainer.setVisibility(View.VISIBLE);
                fragment.shimmerContainer.startShimmer();
                break;
            }
            // Reached for action 2 once the list is filled and sorted, or emptied after a failure.
            default: {
                fragment.shimmerContainer.stopShimmer();
                fragment.shimmerContainer.setVisibility(View.GONE);
                fragment.adapter.notifyDataSetChanged();

                // show message for no data
                if (fragment.attendanceList.isEmpty()) {
                    // The same message covers both a filter that matched nothing and a failure,
                    // because the catch path clears the list before it posts action 2.
                    fragment.loadingLayout.showMessage(fragment.getString(R.string.no_data), null);
                }
            }
        }
    }
}
