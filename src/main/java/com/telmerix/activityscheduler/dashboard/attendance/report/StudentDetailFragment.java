/*
 * Shows one student's attendance records from a ReportSeasonObj passed in the arguments, along
 * with the view_by_student flag and the limit_agl string. The student's name goes in a header
 * text. The rows come from an adapter built on an empty list, which is also handed, together with
 * this fragment, to a UiTask run on a new thread. Each row shows the record's date, time, event
 * name and location, with an icon that depends on whether the event was attended.
 */
package com.telmerix.activityscheduler.dashboard.attendance.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telmerix.activityscheduler.R;
import ui.UiTask;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class StudentDetailFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public ReportSeasonObj report;
    /**
     * Read from the arguments; false when absent.
     */
    public boolean viewByStudent;
    /**
     * Read from the arguments; null when absent.
     */
    public String limitAgl;
    public StudentDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attendance_report_student_detail, container,
                false);
        ListView listView;
        TextView studentText;
        if (getArguments() != null) {
            // Must be present, since report.studentName is read below and a missing report throws
            // there.
            report = (ReportSeasonObj) getArguments().getSerializable("report_data");
            viewByStudent = getArguments().getBoolean("view_by_student", false);
            limitAgl = getArguments().getString("limit_agl");
        }

        getActivity().getActionBar().setTitle(R.string.report_student_detail);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);
        ((LinearLayout) getActivity().findViewById(R.id.include_view)).setVisibility(View.GONE);

        studentText = v.findViewById(R.id.student_text);
        listView = v.findViewById(R.id.list_view);

        studentText.setText(report.studentName);

        // The adapter and UiTask share this list object, so records added to it appear once the
        // adapter is notified.
        ArrayList<ReportSeasonObj.AttendanceData> list = new ArrayList<>();
        adapter = new StudentDetailAdapter(list);
        listView.setAdapter(adapter);

        // Started again on every view creation.
        new Thread(new UiTask(this, list)).start();

        return v;
    }

    public class StudentDetailAdapter extends BaseAdapter {
        public ArrayList<ReportSeasonObj.AttendanceData> records;

        public StudentDetailAdapter(ArrayList<ReportSeasonObj.AttendanceData> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReportSeasonObj.AttendanceData model = records.get(position);
            // The view lookups run once per inflated row, and the holder is cached in the view's
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.fragment_attendance_report_student_detail_item,
                                parent, false);

                StudentDetailViewHolder viewHolder = new StudentDetailViewHolder();

                viewHolder.nameText = convertView
                        .findViewById(R.id.schedule_name_text);
                viewHolder.iconView = convertView
                        .findViewById(R.id.icon_image);

                convertView.setTag(viewHolder);
            }

            StudentDetailViewHolder viewHolder = (StudentDetailViewHolder) convertView.getTag();

            // Shown as date, time, trimmed event name and location: timeLabel "4:00 PM", eventName
            // " Soccer " and location "North" give the formatted date, then "4:00 PM - Soccer -
            // North". Only attended equal to exactly "1" picks the first icon; "0" or any other
            // value picks the second.
            viewHolder.nameText.setText(String.format("%s %s - %s - %s",
                    DateTime.parse(model.date).toString("MMM dd, yyyy"),
                            model.timeLabel, model.eventName.trim(), model.location));
            // drawable resources for the attended / not attended icons
            viewHolder.iconView.setImageResource(
                    model.attended.equals("1") ? 2131230967 :
                            2131230973);

            return convertView;
        }
    }

    /**
     * Caches the row's icon and text views between getView calls.
     */
    public class StudentDetailViewHolder {
        public ImageView iconView;
        public TextView nameText;
    }
}
