/*
 * Shows attendance records in a RecyclerView and, each time the view is created, starts an
 * AttendanceLoadTask on a new thread with this fragment. The adapter wraps the same attendanceList
 * instance that the task and the selection callback reach through this fragment. The list survives
 * recreation through saved state. The arguments supply the request parameters, the filter mode and
 * the action bar title.
 */
package com.telmerix.activityscheduler.dashboard.attendance.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.AttendanceReportItemSelectedCallback;
import app.attendance2.AttendanceLoadTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendanceReportFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;

    public ArrayList<MobAttendanceObj> attendanceList;
    public HashMap<String,String> parameters;
    public int filterMode;
    public ReportAdapter adapter;
    public ShimmerFrameLayout shimmerContainer;
    public LoadingLayout loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_report_layout, container, false);

        // After recreation, the saved rows are shown at once instead of an empty list while the
        // reload runs.
        if(savedInstanceState != null && savedInstanceState.getSerializable("dataset") != null){
            attendanceList = (ArrayList<MobAttendanceObj>) savedInstanceState.getSerializable("dataset");
        } else attendanceList = new ArrayList<>();

        if(getArguments() != null){
            parameters = (HashMap<String, String>) getArguments().getSerializable("parameters");
            filterMode = getArguments().getInt("filter_mode");
            // The title is set only when arguments exist, but the up-button setup below always
            // runs.
            getActivity().getActionBar().setTitle(getArguments().getString("title"));
        }

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);

        LinearLayout bottomMenu = getActivity().findViewById(R.id.include_view);
        bottomMenu.setVisibility(View.GONE);

        shimmerContainer = view.findViewById(R.id.shimmer_container);
        loadingLayout = view.findViewById(R.id.loading_layout);

        RecyclerView listView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(layoutManager);
        adapter = new ReportAdapter(attendanceList, new AttendanceReportItemSelectedCallback(this));
        listView.setAdapter(adapter);

        // The task is passed this fragment and 0. It starts on every view creation, including
        // after a state restore.
        new Thread(new AttendanceLoadTask(this, 0)).start();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the list is saved. Parameters and filter mode come back from the arguments when the
        // fragment is recreated.
        outState.putSerializable("dataset", attendanceList);
        super.onSaveInstanceState(outState);
    }
}
