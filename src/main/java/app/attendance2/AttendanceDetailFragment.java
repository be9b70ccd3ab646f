/*
 * Shows one attendance record passed in through the fragment arguments: a heading with its type,
 * its date and time, a practice-day or game-day line, two action buttons, and a list of students
 * colored by their excused flag. onCreateView does all the binding and reads the record first,
 * because every later step depends on it. It also hides a view that belongs to the hosting
 * activity. When the record has no students, both buttons are hidden and a single full-attendance
 * row is put into the list. StudentAdapter shows the record's own student list, so rows added to
 * that list after setAdapter still appear.
 */
package app.attendance2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.clicks.ClickDispatcher;
import app.prefs.SetupSettings;
import app.secure.EncryptedPreferences;
import app.ui.listeners.DispatchingClickListener;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class AttendanceDetailFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    public MobAttendanceObj attendance;
    public SetupSettings loader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize data loader and preferences
        loader = new SetupSettings(getActivity());
        new EncryptedPreferences(getActivity(), getActivity().getSharedPreferences("prefUser", Context.MODE_PRIVATE)).encryptedEditor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_report_detail_single_layout, container, false);

        // attendance is set only here, so the bundle must carry a MobAttendanceObj under
        // "attendance_obj"; the lines below use it without a null check.
        if (getArguments() != null)
            attendance = (MobAttendanceObj) getArguments().getSerializable("attendance_obj");

        // hide the included layout
        LinearLayout includedView = getActivity().findViewById(R.id.include_view);
        // include_view is looked up in the hosting activity, not in this fragment's inflated view.
        includedView.setVisibility(View.GONE);
        // team name
        TextView textView = view.findViewById(R.id.team_name_text);
        // The heading shows the record's type field.
        textView.setText(attendance.type);
        // date/time
        textView = view.findViewById(R.id.date_text);
        // date is parsed as an ISO date-time and printed as, for example, "Mar 05, 2024", followed
        // by the record's formatted time.
        textView.setText(String.format("%s %s", DateTime.parse(attendance.date).toString("MMM dd, yyyy"), attendance.getFormattedTime()));
        // type
        textView = view.findViewById(R.id.type_text);
        // School-only records use the practice-day string, with "@" and the notes added only when
        // notes are non-null, non-empty and not the literal text "null". For example, notes "Gym"
        // adds " @Gym", while notes "null" leaves the practice string and a trailing space. All
        // other records use the game-day string with the opponent on a new line.
        if (attendance.isSchoolOnly())
            textView.setText(String.format("%s %s", getString(R.string.report_practice_day), attendance.notes != null && !attendance.notes.isEmpty() && !attendance.notes.equals("null") ? "@".concat(attendance.notes) : ""));
        else
            textView.setText(String.format("%s %s", getString(R.string.report_game_day), "\n" + attendance.opponent));
        Button sendNotification = view.findViewById(R.id.button_notify);
        sendNotification.setOnClickListener(new DispatchingClickListener(this, sendNotification));
        Button sendEmail = view.findViewById(R.id.button_email);
        sendEmail.setOnClickListener(new ClickDispatcher(this, inflater, sendEmail));
        ListView listView = view.findViewById(R.id.list_view);
        // The adapter keeps a reference to this same list, not a copy, so the placeholder row
        // added below is one of the rows it shows.
        listView.setAdapter(new StudentAdapter(attendance.students));

        // An empty student list hides both buttons and gets one full-attendance row, so the list
        // is never blank on screen.
        if (attendance.students.isEmpty()) {
            sendNotification.setVisibility(View.GONE);
            sendEmail.setVisibility(View.GONE);
            attendance.students.add(new MobAttendanceObj.StudentData("", "", getString(R.string.full_attendance), false, true, false, "", ""));
        } else {
            sendNotification.setVisibility(View.VISIBLE);
            sendEmail.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Student adapter
     */
    public class StudentAdapter extends BaseAdapter {
        public ArrayList<MobAttendanceObj.StudentData> students;

        public StudentAdapter(ArrayList<MobAttendanceObj.StudentData> students) {
            this.students = students;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself, so an id only points to the same student while
            // the list stays unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MobAttendanceObj.StudentData data = students.get(position);
            // This is the holder pattern: a new row inflates the platform's one-line layout and
            // keeps its text view in the tag, and a recycled row reuses that tag, so only the text
            // and color are reset below.
            StudentRowHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, parent, false);
                holder = new StudentRowHolder();
                holder.label = convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else
                holder = (StudentRowHolder) convertView.getTag();

            holder.label.setText(data.lastName);
            // Excused students are drawn in black and all others in red; every row sets both text
            // and color, so a recycled row keeps nothing from its last student.
            holder.label.setTextColor(data.excused ? Color.BLACK : Color.RED);
            return convertView;
        }

        public class StudentRowHolder {
            public TextView label;
        }
    }
}
