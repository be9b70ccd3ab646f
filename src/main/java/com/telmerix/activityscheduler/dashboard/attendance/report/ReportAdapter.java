/*
 * Binds attendance events to report rows and opens a detail screen when a row is tapped. Each row
 * shows the event's formatted date, a practice or game label, its type, opponent and time, and the
 * last names of absent students. The click path reads the event from the attendanceList of the
 * AttendanceReportFragment behind the listener, not from this adapter's items, so both lists must
 * keep the same order. It copies and narrows the event, builds per-student season reports in
 * filter mode 2, and then replaces the container with the detail fragment, adding the change to
 * the back stack.
 */
package com.telmerix.activityscheduler.dashboard.attendance.report;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;
import app.attendance2.AttendanceDetailFragment;
import app.attendance2.SortComparator;
import callbacks.AttendanceReportItemSelectedCallback;
import dispatch.FragmentTransactions;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.joda.time.DateTime;

public class ReportAdapter extends RecyclerView.Adapter {
    /**
     * Indexed directly by adapter position; its size is the row count.
     */
    public ArrayList<MobAttendanceObj> items;
    public ReportViewHolder.ReportSelectionListener listener;

    public ReportAdapter(ArrayList<MobAttendanceObj> items,
                         ReportViewHolder.ReportSelectionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated without attaching to the parent, since RecyclerView adds the holder's view
        // itself.
        View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_attendance_report_item, parent, false);
        return new ReportViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder viewHolder = (ReportViewHolder) holder;
        MobAttendanceObj obj = items.get(position);
        StringBuilder studentBuilder = new StringBuilder();

        // DateTime.parse expects an ISO-style date string and throws on anything else; the result
        // is shown as abbreviated month, two-digit day and four-digit year.
        viewHolder.dateText.setText(DateTime.parse(obj.date).toString("MMM dd, yyyy"));
        // Only a visibility of "schoolonly", in any letter case, gives the practice label; every
        // other value gives the game label.
        viewHolder.typeText.setText(obj.visibility.equalsIgnoreCase("schoolonly") ?
                R.string.report_practice_day : R.string.report_game_day);
        viewHolder.eventText.setText(obj.type);
        // An empty opponent and the literal text "null" in any case both show as blank; any other
        // value is shown as is.
        viewHolder.opponentText.setText(obj.opponent.isEmpty() ? "" :
                obj.opponent.equalsIgnoreCase("null") ? "" : obj.opponent);
        viewHolder.startTimeText.setText(obj.getFormattedTime());

        // Absent students are listed one last name per line. A student whose first name is "*" or
        // "#" ends the scan and adds its last name with no newline. So A absent, B present, then C
        // present with first name "*" gives "A", a newline, then "C", and any later students are
        // ignored.
        for (MobAttendanceObj.StudentData student : obj.students) {
            if (!student.present) {
                studentBuilder.append(student.lastName).append("\n");
            }
            if (student.firstName.equals("*") || student.firstName.equals("#")) {
                studentBuilder.append(student.lastName);
                break;
            }
        }

        viewHolder.studentText.setText(studentBuilder.toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView dateText;
        public TextView typeText;
        public TextView eventText;
        public TextView opponentText;
        public TextView startTimeText;
        public TextView studentText;
        public ReportSelectionListener listener;

        public ReportViewHolder(View view, ReportSelectionListener listener) {
            super(view);
            this.listener = listener;
            dateText = view.findViewById(R.id.date_text);
            typeText = view.findViewById(R.id.type_text);
            eventText = view.findViewById(R.id.event_text);
            studentText = view.findViewById(R.id.student_text);
            opponentText = view.findViewById(R.id.opponent_text);
            startTimeText = view.findViewById(R.id.start_time_text);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ReportSelectionListener selectionListener = this.listener;
            // NO_POSITION comes back while the holder is unbound or its item has just been
            // removed; the tap is then dropped rather than indexing with -1.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener must be an AttendanceReportItemSelectedCallback, or this cast throws;
            // its target fragment supplies the list, filter mode and parameters used below.
            AttendanceReportFragment fragment =
                    ((AttendanceReportItemSelectedCallback) selectionListener).target;
            MobAttendanceObj listed = fragment.attendanceList.get(position);
            // The constructor takes no students, so they are added afterwards; the copy shares the
            // same StudentData objects, and only its own list is narrowed.
            MobAttendanceObj obj = new MobAttendanceObj(listed.id, listed.visibility, listed.date, listed.title,
                    listed.description, listed.location, listed.category, listed.status, listed.type,
                    listed.opponent, listed.time, listed.notes, listed.flag);
            obj.students.addAll(listed.students);

            // A copy of the event is changed: a leading "*" empties it, and otherwise present
            // students are removed. The listed event keeps all its students, so the reports below
            // and later clicks see every student.
            if (!obj.students.isEmpty()) {
                // The "*" marker is looked for only at index 0, case-insensitively.
                if (obj.students.get(0).firstName.equalsIgnoreCase("*")) {
                    obj.students.clear();
                } else {
                    // keep only the students that were not present
                    Iterator<MobAttendanceObj.StudentData> iterator = obj.students.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().present) {
                            iterator.remove();
                        }
                    }
                }
            }

            // Stays empty unless the filter mode is 2.
            ArrayList<ReportSeasonObj> reports = new ArrayList<>();
            if (fragment.filterMode == 2) {
                // collect per-student records over all events of the same category
                for (MobAttendanceObj event : fragment.attendanceList) {
                    // Every event of the clicked event's category counts, including the clicked
                    // one. The narrowed copy is not used here, so present students are counted
                    // too, while entries with first name "#" are skipped.
                    if (event.category.equals(obj.category)) {
                        for (MobAttendanceObj.StudentData student : event.students) {
                            if (student.firstName.equals("#")) {
                                continue;
                            }

                            boolean found = false;
                            // Reports are keyed by the student's firstName field and searched
                            // linearly, so a student seen in two such events ends up with one
                            // report holding two records.
                            for (ReportSeasonObj report : reports) {
                                if (report.studentId.equals(student.firstName)) {
                                    report.records.add(new ReportSeasonObj.AttendanceData(event.id, event.type,
                                            event.date, event.title, student.present ? "1" : "0",
                                            student.excused ? "1" : "0", event.category, event.status,
                                            student.id, event.opponent, event.time));
                                    found = true;
                                    break;
                                }
                            }

                            // A "*" entry never opens a report, so it adds records nowhere. A new
                            // report takes its school name from the notes of the first event where
                            // the student appears, and its season name from the fragment's
                            // season_name parameter.
                            if (!found && !student.firstName.equalsIgnoreCase("*")) {
                                ReportSeasonObj report = new ReportSeasonObj(student.firstName, student.lastName,
                                        event.notes, fragment.parameters.get("season_name"));
                                report.records.add(new ReportSeasonObj.AttendanceData(event.id, event.type,
                                        event.date, event.title, student.present ? "1" : "0",
                                        student.excused ? "1" : "0", event.category, event.status,
                                        student.id, event.opponent, event.time));
                                reports.add(report);
                            }
                        }
                    }
                }
                Collections.sort(reports, SortComparator.BY_SEASON);
            }

            Bundle bundle = new Bundle();
            Fragment detailFragment;
            // Outside mode 2 only the narrowed event copy is passed; mode 2 also passes the sorted
            // report list under report_obj.
            if (fragment.filterMode != 2) {
                detailFragment = new AttendanceDetailFragment();
                bundle.putSerializable("attendance_obj", obj);
                detailFragment.setArguments(bundle);
            } else {
                detailFragment = new AttendanceReportDetailFragment();
                bundle.putSerializable("attendance_obj", obj);
                bundle.putSerializable("report_obj", reports);
                detailFragment.setArguments(bundle);
            }

            FragmentTransaction transaction = FragmentTransactions.beginAnimatedTransaction(fragment.getFragmentManager(),
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            transaction.replace(R.id.container, detailFragment, "reportViewDetailFragment");
            // Adding to the back stack lets Back return to the report list.
            transaction.addToBackStack(null);
            transaction.commit();
        }

        /**
         * Declares no methods; onClick relies on the concrete listener class instead.
         */
        public interface ReportSelectionListener {
        }
    }
}
