/*
 * Shows, for one attendance report, each student row with the number of records marked absent.
 * onCreate creates the count map and the absent list. onCreateView reads the "report_obj" and
 * "attendance_obj" arguments, fills the header from the attendance object, tallies absences, and
 * hands the seasons list and the same count map to ReportDetailAdapter. The notify button, email
 * button and list click listener all receive this fragment. When there are no seasons, both
 * buttons are hidden and a no-data message replaces the list.
 */
package com.telmerix.activityscheduler.dashboard.attendance.report;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ui.listeners.DispatchingClickListener;
import app.clicks.ClickDispatcher;
import app.prefs.SetupSettings;
import app.secure.EncryptedPreferences;
import app.attendance.background.ItemClickListener;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendanceReportDetailFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;

    public ArrayList<ReportSeasonObj> reportSeasons;
    public MobAttendanceObj attendanceObj;
    /**
     * Maps a student id to how many of that season's records have attended equal to "0". The
     * adapter holds this same map instance, so it reads whatever the latest tally in onCreateView
     * stored.
     */
    public HashMap<String,Integer> absentCounts;
    /**
     * Gets the remarks value of each absent record, not the student id, one entry per absence. A
     * student absent twice adds two entries.
     */
    public ArrayList<String> absentStudentIds;
    public SetupSettings loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new SetupSettings(getActivity());
        new EncryptedPreferences(getActivity(),
                getActivity().getSharedPreferences("prefUser",
                        Context.MODE_PRIVATE)).encryptedEditor();
        absentCounts = new HashMap<>();
        absentStudentIds = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_report_detail_layout, container, false);

        if(getArguments() != null){
            reportSeasons = (ArrayList<ReportSeasonObj>) getArguments().getSerializable("report_obj");
            // Stays null when the argument is absent, which hides the header block below.
            attendanceObj = getArguments().getSerializable("attendance_obj") != null ? (MobAttendanceObj) getArguments().getSerializable("attendance_obj") : null;
        }

        LinearLayout bottomMenu = getActivity().findViewById(R.id.include_view);
        bottomMenu.setVisibility(View.GONE);

        ConstraintLayout layout = view.findViewById(R.id.include);

        if(attendanceObj != null){
            layout.setVisibility(View.VISIBLE);
            TextView teamNameText = layout.findViewById(R.id.team_name_text);
            teamNameText.setText(attendanceObj.type);
            TextView dateText = layout.findViewById(R.id.date_text);
            // Uses the location unless it is empty or the literal text "null". Otherwise it falls
            // back to the first season's name, or to empty text when there are no seasons.
            // Example: a location of "null" with seasons [A, B] shows A's seasonName.
            String locaStr = !attendanceObj.location.isEmpty() && !attendanceObj.location.equals("null") ? attendanceObj.location : reportSeasons.isEmpty() ? "" : reportSeasons.get(0).seasonName;
            dateText.setText(locaStr);
            TextView typeText = layout.findViewById(R.id.type_text);
            typeText.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.GONE);
        }

        // onCreateView can run again on the same fragment instance when its view is recreated, so
        // both collections are reset first. Without this, absentStudentIds would collect every
        // absence a second time.
        absentCounts.clear();
        absentStudentIds.clear();
        for(ReportSeasonObj obj : reportSeasons){
            int absentCount = 0;
            for(ReportSeasonObj.AttendanceData aObj : obj.records){
                if(aObj.attended.equals("0")){
                    absentCount = absentCount + 1;
                    absentStudentIds.add(aObj.remarks);
                }
            }
            // put replaces any earlier value for the same id, so a later season overwrites rather
            // than adds. Example: student X with 2 absences in one season and 1 in the next ends
            // up with 1. A season with no absences still stores 0.
            absentCounts.put(obj.studentId, absentCount);
        }

        Button notifyButton = view.findViewById(R.id.button_notify);
        notifyButton.setOnClickListener(new DispatchingClickListener(this, notifyButton));

        Button emailButton = view.findViewById(R.id.button_email);
        emailButton.setOnClickListener(new ClickDispatcher(this, inflater, emailButton));

        ListView listView = view.findViewById(R.id.list_view);
        ReportDetailAdapter adapter = new ReportDetailAdapter(reportSeasons, absentCounts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this, adapter));

        LoadingLayout loadingLayout = view.findViewById(R.id.loading_layout);
        // Every season adds a map entry, so the map is empty exactly when reportSeasons is empty.
        if(absentCounts.isEmpty()){
            notifyButton.setVisibility(View.GONE);
            emailButton.setVisibility(View.GONE);
            loadingLayout.showMessage(getString(R.string.no_data), null);
        } else {
            notifyButton.setVisibility(View.VISIBLE);
            emailButton.setVisibility(View.VISIBLE);
            loadingLayout.hideAll();
        }

        return view;
    }

    /**
     * Produces one row per season in reportSeasons, showing the student name and that student's
     * count from the shared map.
     */
    public class ReportDetailAdapter extends BaseAdapter {
        public HashMap<String,Integer> absentCounts;
        public ArrayList<ReportSeasonObj> reportSeasons;

        public ReportDetailAdapter(ArrayList<ReportSeasonObj> dataset, HashMap<String,Integer> counts){
            reportSeasons = dataset;
            absentCounts = counts;
        }

        @Override
        public int getCount() {
            return reportSeasons.size();
        }

        @Override
        public Object getItem(int position) {
            return reportSeasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReportSeasonObj item = reportSeasons.get(position);

            ReportDetailViewHolder reportView = null;

            // Inflates a row only when no recycled view is offered, and caches its two TextViews
            // in a holder stored as the tag. Recycled rows then skip findViewById.
            if(convertView == null ){
                convertView = LayoutInflater.from(AttendanceReportDetailFragment.this.getActivity()).inflate(R.layout.fragment_attendance_report_detail_item, parent, false);

                reportView = new ReportDetailViewHolder();
                reportView.nameText = convertView.findViewById(R.id.name_text);
                reportView.countText = convertView.findViewById(R.id.count_text);

                convertView.setTag(reportView);
            }
            else {
                reportView = (ReportDetailViewHolder) convertView.getTag();
            }

            reportView.nameText.setText(item.studentName);
            // If an id were missing from the map, String.valueOf would print "null". Because the
            // map is built from this same list, every row's id is present.
            reportView.countText.setText(String.valueOf(absentCounts.get(item.studentId)));

            return convertView;
        }

    }

    public class ReportDetailViewHolder {
        public TextView nameText;
        public TextView countText;
    }

}
