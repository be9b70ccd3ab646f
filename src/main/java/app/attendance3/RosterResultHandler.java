/*
 * Reconciles cloud attendance with local absence records after LoadFlow's fetch. onResult narrows
 * state.records to this school and class, then matches each cloud item to local records by title
 * or by timestamp. Where the cloud is newer it queues update or removal tasks; where local data is
 * newer or has no cloud match it queues upload groups. Each queued task puts a false entry in the
 * shared state.results map and flips it to true when done, and the listener gets 1.0f once no
 * false is left. Tasks run on the serial executor, optionally followed by one reload.
 */
package app.attendance3;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.joda.time.DateTime;

import app.attendance.background.AttendanceRecord;
import app.client.UserListResult;
import app.client.UserResult;
import app.callbacks.CallbackDispatcher;
import progress.ProgressListener;

public class RosterResultHandler implements AttendanceLoadTask.AttendanceCallback {

    /**
     * Shared state of the pass: filters, record list, result map, task lists, listener and
     * fallback action.
     */
    public final LoadFlow state;

    public RosterResultHandler(LoadFlow state) {
        this.state = state;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onResult(final UserListResult userResult) {
        // A failed fetch or a closing screen ends the pass here; the action still runs unless the
        // activity is finishing.
        if (!userResult.success || state.activity.isFinishing()) {
            if (!state.activity.isFinishing()) {
                state.action.execute();
            }
            return;
        }

        // Keeps records whose school id equals state.schoolId, ignoring case. An empty state.agl
        // keeps every class; otherwise the class must match, ignoring case.
        ArrayList localRecords = new ArrayList<>();

        for (Object obj : state.records) {
            AttendanceRecord rec = (AttendanceRecord) obj;

            if (rec.rosterSchoolId.equalsIgnoreCase(state.schoolId)) {
                if (state.agl.isEmpty() || rec.agl.equalsIgnoreCase(state.agl)) {
                    localRecords.add(rec);
                }
            }
        }

        // Starts as every local record. Cloud items remove the records they claim, and whatever is
        // left is uploaded as new groups after the cloud loop.
        final ArrayList unmatchedRecords = new ArrayList<>(localRecords);

        // Maps each upload group to the flag later passed to AttendanceSaveTask. It is false for
        // groups built from newer local state and true for groups first built from unmatched
        // records.
        final HashMap cloudRecords = new HashMap<>();

        for (Object itemObj : userResult.users) {
            final MobAttendanceObj cloudAtt = (MobAttendanceObj) itemObj;
            // Local records tied to this cloud item. Whether it is empty decides between writing
            // the cloud state fresh and comparing against each record.
            final ArrayList matchedRecords = new ArrayList<>();

            for (Object recObj : localRecords) {
                AttendanceRecord rec = (AttendanceRecord) recObj;

                // A record matches when the item's title is set, is not the text "null" and equals
                // the record's dateId. It also matches when the record's timestamp parses to the
                // same instant as the item's date, meaning compareTo gives 0. With at least one
                // cloud item, every record lacking a dateId leaves unmatchedRecords, because it is
                // either matched or dropped below.
                if (!(cloudAtt.title != null &&
                        !cloudAtt.title.equals("null") &&
                        cloudAtt.title.equals(rec.dateId)) &&

                        !(rec.timestamp != null &&
                                !rec.timestamp.isEmpty() &&
                                DateTime.parse(rec.timestamp)
                                        .compareTo(DateTime.parse(cloudAtt.date)) == 0)) {

                    // records without a title are neither matched nor kept as unmatched
                    if (rec.dateId == null || rec.dateId.isEmpty()) {
                        unmatchedRecords.remove(rec);
                    }
                    continue;
                }

                matchedRecords.add(rec);
                unmatchedRecords.remove(rec);
            }

            for (MobAttendanceObj.StudentData student : cloudAtt.students) {
                // Only titled items handle students. A timestamp-only match on an untitled item
                // still removed its records from unmatchedRecords, but queues nothing here.
                if (cloudAtt.title != null && !cloudAtt.title.equals("null")) {

                    // No local record for this item: write the cloud state locally with an empty
                    // contact and date. Late students are skipped here.
                    if (matchedRecords.isEmpty() && !student.late) {
                        // The description falls back to the flag when it is empty or the text
                        // "null". The date is endDate when that holds a real value and startDate
                        // otherwise. School-only items send notes in place of opponent.
                        AttendanceUpdateTask updateTask = new AttendanceUpdateTask(
                                state.genieConfig,
                                cloudAtt.category,
                                student.firstName,
                                student.lastName,
                                "",
                                cloudAtt.description.isEmpty() ||
                                        cloudAtt.description.equals("null")
                                        ? cloudAtt.flag : cloudAtt.description,
                                "",
                                cloudAtt.status,
                                student.excused ? "1" : "0",
                                cloudAtt.id,
                                cloudAtt.type,
                                cloudAtt.getDisplayDate(),
                                cloudAtt.title,
                                student.id,
                                student.present ? "1" : "0",

                                student.endDate != null &&
                                        !student.endDate.isEmpty() &&
                                        !student.endDate.equalsIgnoreCase("null")
                                        ? student.endDate
                                        : student.startDate,

                                cloudAtt.visibility,
                                cloudAtt.location,
                                state.schoolId,
                                cloudAtt.isSchoolOnly()
                                        ? cloudAtt.notes
                                        : cloudAtt.opponent,
                                cloudAtt.time,

                                new TaskCallback() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onResult(Object result) {
                                        // Completion flips this student's entry to true. The
                                        // listener gets 1.0f only when no entry in the shared map
                                        // is still false and the screen is open.
                                        state.results.put(student.hashCode(), true);

                                        if (!state.results.containsValue(false) &&
                                                !state.activity.isFinishing()) {
                                            state.listener.onResult(1.0f);
                                        }
                                    }

                                    @Override
                                    public Context getContext() {
                                        return state.activity;
                                    }

                                });

                        // Registered as pending before any task runs. Execution starts only after
                        // every entry has been put, so the completion check never sees a partial
                        // map.
                        state.results.put(student.hashCode(), false);
                        state.loadTasks.add(updateTask);

                    } else {

                        // Reached with matched records, or for a late student with none; in the
                        // second case the empty list makes this loop do nothing.
                        for (Object recordObj : matchedRecords) {
                            AttendanceRecord rec = (AttendanceRecord) recordObj;

                            // Pairs the cloud student with the record whose studentId equals the
                            // student's firstName value.
                            if (!student.firstName.equals(rec.studentId)) {
                                continue;
                            }

                            // With a non-empty timestampNew, the student's effective date (endDate
                            // if set, else startDate) is compared with the record's timestamp. A
                            // result of 0 or below means the local data is as new or newer, so the
                            // record is not overwritten and the loop moves on through continue.
                            if (!rec.timestampNew.isEmpty()) {
                                if ((student.endDate != null &&
                                        !student.endDate.isEmpty() &&
                                        !student.endDate.equalsIgnoreCase("null"))
                                        ? student.getEndDate().compareTo(rec.getTimeStamp()) <= 0
                                        : student.getStartDate().compareTo(rec.getTimeStamp()) <= 0) {

                                    // Only a strictly newer local record is queued for upload, and
                                    // only for a non-late student whose id equals the record's
                                    // attendanceId. For example, a comparison of -1 adds the
                                    // record to a group, while 0 does nothing.
                                    if (((student.endDate != null &&
                                            !student.endDate.isEmpty() &&
                                            !student.endDate.equalsIgnoreCase("null"))
                                            ? student.getEndDate().compareTo(rec.getTimeStamp()) < 0
                                            : student.getStartDate().compareTo(rec.getTimeStamp()) < 0) &&
                                            !student.late &&
                                            student.id.equals(rec.attendanceId)) {

                                        boolean exists = false;

                                        MobAttendanceObj existing = null;

                                        // Reuses the group already holding this item's title
                                        // (ignoring case), so several students of one item end up
                                        // in a single upload.
                                        for (MobAttendanceObj candidate : (Set<MobAttendanceObj>) cloudRecords.keySet()) {
                                            if (candidate.title.equalsIgnoreCase(cloudAtt.title)) {
                                                exists = true;
                                                existing = candidate;
                                                break;
                                            }
                                        }

                                        // No group exists yet, so one is built from the record's
                                        // own event fields.
                                        if (existing == null) {
                                            existing = new MobAttendanceObj(
                                                    rec.eventId,
                                                    "",
                                                    rec.eventDate,
                                                    rec.dateId,
                                                    rec.season,
                                                    rec.seasonName,
                                                    rec.agl,
                                                    rec.relatedAgl,
                                                    rec.eventName,
                                                    rec.eventOpponent,
                                                    rec.eventStartTime,
                                                    "",
                                                    "");
                                        }

                                        // The record's attendance id, student id and name become
                                        // one student of the group. Its present and final
                                        // clearance flags each count as true when they equal "1".
                                        existing.students.add(new MobAttendanceObj.StudentData(
                                                rec.attendanceId,
                                                rec.studentId,
                                                rec.studentName,
                                                rec.present.equals("1"),
                                                rec.finalClearance.equals("1"),
                                                false,
                                                null,
                                                null));

                                        // Only new groups are inserted, with flag false; a reused
                                        // group keeps the flag it already had.
                                        if (!exists) {
                                            cloudRecords.put(existing, false);
                                        }
                                    }

                                    continue;
                                }
                            }

                            // Reached when the timestamp is empty or the cloud date is newer.
                            // Non-late students are updated using the record's contact and
                            // date.
                            if (!student.late) {
                                // Unlike the no-match case above, this sends the record's
                                // parentEmail and timestamp; the other arguments use the same
                                // fallbacks.
                                AttendanceUpdateTask updateTask = new AttendanceUpdateTask(
                                        state.genieConfig,
                                        cloudAtt.category,
                                        student.firstName,
                                        student.lastName,
                                        rec.parentEmail,
                                        cloudAtt.description.isEmpty() ||
                                                cloudAtt.description.equals("null")
                                                ? cloudAtt.flag : cloudAtt.description,
                                        rec.timestamp,
                                        cloudAtt.status,
                                        student.excused ? "1" : "0",
                                        cloudAtt.id,
                                        cloudAtt.type,
                                        cloudAtt.getDisplayDate(),
                                        cloudAtt.title,
                                        student.id,
                                        student.present ? "1" : "0",

                                        student.endDate != null &&
                                                !student.endDate.isEmpty() &&
                                                !student.endDate.equalsIgnoreCase("null")
                                                ? student.endDate
                                                : student.startDate,

                                        cloudAtt.visibility,
                                        cloudAtt.location,
                                        state.schoolId,
                                        cloudAtt.isSchoolOnly()
                                                ? cloudAtt.notes
                                                : cloudAtt.opponent,
                                        cloudAtt.time,

                                        new TaskCallback() {

                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onResult(Object result) {
                                                state.results.put(student.hashCode(), true);

                                                if (!state.results.containsValue(false) &&
                                                        !state.activity.isFinishing()) {
                                                    state.listener.onResult(1.0f);
                                                }
                                            }

                                            @Override
                                            public Context getContext() {
                                                return state.activity;
                                            }

                                        });

                                state.results.put(student.hashCode(), false);
                                state.loadTasks.add(updateTask);

                            } else if (student.id.equals(rec.attendanceId)) {
                                // A late student whose id equals the record's attendanceId gets a
                                // RosterTemplateTask instead. This package's TaskCallback selects
                                // its local removal job, and genieConfig, category, firstName, the
                                // record's timestamp and the title are passed in that order.
                                RosterTemplateTask templateTask = new RosterTemplateTask(
                                        state.genieConfig,
                                        cloudAtt.category,
                                        student.firstName,
                                        rec.timestamp,
                                        cloudAtt.title,

                                        new TaskCallback() {

                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onResult(Object result) {
                                                // Same completion rule as the update tasks: flip to
                                                // true, then report 1.0f once nothing is false.
                                                state.results.put(student.hashCode(), true);

                                                if (!state.results.containsValue(false) &&
                                                        !state.activity.isFinishing()) {
                                                    state.listener.onResult(1.0f);
                                                }
                                            }

                                            @Override
                                            public Context getContext() {
                                                return state.activity;
                                            }

                                        });

                                state.results.put(student.hashCode(), false);
                                state.loadTasks.add(templateTask);
                            }

                        }

                    }

                }
            }
        }

        // Leftover records are grouped by dateId. A record joins a group from the loop above when
        // a title matches ignoring case, in which case that group keeps flag false.
        for (Object obj : unmatchedRecords) {
            AttendanceRecord rec = (AttendanceRecord) obj;

            boolean exists = false;

            MobAttendanceObj attendance = null;

            for (MobAttendanceObj candidate : (Set<MobAttendanceObj>) cloudRecords.keySet()) {
                if (candidate.title.equalsIgnoreCase(rec.dateId)) {
                    exists = true;
                    attendance = candidate;
                    break;
                }
            }

            if (attendance == null) {
                attendance = new MobAttendanceObj(
                        rec.eventId,
                        "",
                        rec.eventDate,
                        rec.dateId,
                        rec.season,
                        rec.seasonName,
                        rec.agl,
                        rec.relatedAgl,
                        rec.eventName,
                        rec.eventOpponent,
                        rec.eventStartTime,
                        "",
                        "");
            }

            attendance.students.add(new MobAttendanceObj.StudentData(
                    rec.attendanceId,
                    rec.studentId,
                    rec.studentName,
                    rec.present.equals("1"),
                    rec.finalClearance.equals("1"),
                    false,
                    null,
                    null));

            if (!exists) {
                // Only groups first created here carry flag true.
                cloudRecords.put(attendance, true);
            }
        }

        // One AttendanceSaveTask per group, tracked in the result map under the group's hash code.
        for (Object entry : cloudRecords.keySet()) {
            MobAttendanceObj attendance = (MobAttendanceObj) entry;

            // Passes confGenie, schoolId, genieConfig, the group and its flag from cloudRecords.
            AttendanceSaveTask saveTask = new AttendanceSaveTask(
                    state.confGenie,
                    state.schoolId,
                    state.genieConfig,
                    attendance,
                    (Boolean) cloudRecords.get(attendance),

                    new ResultCallback() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResult(UserResult result) {
                            // Marks this group done, then reports 1.0f once nothing in the shared
                            // map is false and the screen is open.
                            state.results.put(attendance.hashCode(), true);

                            if (!state.results.containsValue(false) &&
                                    !state.activity.isFinishing()) {
                                state.listener.onResult(1.0f);
                            }
                        }

                        @Override
                        public Context getContext() {
                            return state.activity;
                        }

                    });

            state.results.put(attendance.hashCode(), false);
            state.saveTasks.add(saveTask);
        }
        // An empty map means nothing was queued, so the action runs at once.
        if (state.results.isEmpty()) {
            if (!state.activity.isFinishing()) {
                state.action.execute();
            }

        } else {

            // SERIAL_EXECUTOR runs tasks one at a time in submission order, so updates and
            // removals finish before any save or reload queued after them.
            for (Object o : state.loadTasks) {
                ((AsyncTask) o).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
            }

            // pending saves trigger a single reload afterwards
            if (!state.saveTasks.isEmpty() &&
                    AttendanceLoader.runCount < 1) {

                // Limits the chain to one reload. The reload's own pass sees 1 here and takes the
                // else branch, which sets it back to 0.
                AttendanceLoader.runCount++;

                Activity activity = state.activity;

                String genieConfig = state.genieConfig;
                String confGenie = state.confGenie;
                String agl = state.agl;
                String schoolId = state.schoolId;
                String year = state.year;

                HashMap results = state.results;

                ProgressListener listener = state.listener;

                // The reload gets a fresh record list and result map. Its ProgressTracker marks
                // this pass's 999 entry true once the reload's own tasks finish, which ties both
                // passes to the one outer listener.
                AsyncTask task = AttendanceLoader.startLoad(

                        activity,

                        genieConfig,
                        confGenie,
                        agl,
                        schoolId,
                        year,

                        new ProgressTracker(results, activity, listener),

                        new CallbackDispatcher(results, activity, listener));

                // No completion can be counted before this put. onPostExecute runs on the main
                // thread, which is still busy in this method, so the outer listener cannot reach
                // 1.0f before the reload is registered.
                state.results.put(999, false);

                for (Object o : state.saveTasks) {
                    ((AsyncTask) o).executeOnExecutor(
                            AsyncTask.SERIAL_EXECUTOR,
                            new Void[0]);
                }

                // Queued after the saves, so the reload reads local data only after every save's
                // background work has ended.
                task.executeOnExecutor(
                        AsyncTask.SERIAL_EXECUTOR,
                        new String[0]);

            } else {

                // Without a reload, the saves run, runCount returns to 0 for the next chain, and
                // the action runs without waiting for the queued tasks. Completion still reaches
                // the listener through the result map.
                for (Object o : state.saveTasks) {
                    ((AsyncTask) o).executeOnExecutor(
                            AsyncTask.SERIAL_EXECUTOR,
                            new Void[0]);
                }

                AttendanceLoader.runCount = 0;

                if (!state.activity.isFinishing()) {
                    state.action.execute();
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return state.activity;
    }
}
