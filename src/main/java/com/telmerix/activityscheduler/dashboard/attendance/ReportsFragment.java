/*
 * Shows the attendance reports menu as a set of cards and refreshes roster and attendance data in
 * the background. onCreateView reads jump_enabled, jump_start_id and an optional event from the
 * arguments, then either clicks the requested card at once or starts FetchReportTask. Card clicks
 * go through onClick, which either relaunches AttendanceReportActivity in jump mode, pushes a
 * filter, report or detail fragment onto R.id.container, or shows a date picker. FetchReportTask
 * fetches the schedule list, then starts roster loads through AttendanceLoader, for every school
 * found or only the event's school. The task and progressDialog fields are shared with the
 * lifecycle: onDetach cancels the task and onStop dismisses the dialog.
 */
package com.telmerix.activityscheduler.dashboard.attendance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportFragment;
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportFilterFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import app.attendance.background.AttendanceRecord;
import app.attendance.background.ProgressCallback;
import app.attendance.background.ReportCalendarHandler;
import app.attendance.background.SyncProgressListener;
import app.attendance2.AttendanceDetailFragment;
import app.attendance3.AttendanceLoader;
import app.attendance3.LoadRosterTask;
import app.calendarpicker.ChooseDateBottomSheet;
import app.client.ApiClient;
import app.client.UserListResult;
import app.dialog.DateCallback;
import app.dialog.DialogHelper;
import app.dispatch.NoOpCallback;
import app.dispatch.TypedCallback;
import app.model.ListItem;
import app.model.ScheduleItem;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.secure.EncryptedPreferences;
import dispatch.CallbackDispatcher;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

import org.joda.time.LocalDate;

/**
 * Reports menu.
 * <p>
 * When opened for a single event, shows the event header and hides the schedule and date cards.
 * <p>
 * Otherwise shows all report options.
 */

public class ReportsFragment extends Fragment implements View.OnClickListener {

    public UserSettings userStore;         //Current user information - shared preferences
    public SetupSettings seasonStore;      //Currently selected current season information - shared preferences
    public FetchReportTask fetchTask;      //Async Task used to get roster (linked with event) and/or update the attendance records
    public Dialog progressDialog;          //Progress dialog used to show user message
    public MobCalendarObj event;           //Linked MobCalendarObj if being launched from a single event
    public boolean jumpEnabled;            //If true, clicking a card opens the report in a new AttendanceReportActivity
    public int jumpStartId;                //ID of the report card to open right away, 0 if none
    /**
     * Reset to false each time the view is created.
     */
    public boolean syncing;
    public static final int DEFAULT_INDEX = 0;

    public Thread worker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so the fragment's onCreateOptionsMenu is called and the close item is added to
        // the host's menu.
        setHasOptionsMenu(true);

        // Builds an encrypted wrapper over the private prefSchedulePrivateRoster preferences file
        // and asks it for an editor; the returned editor is not stored.
        new EncryptedPreferences(getActivity(), getActivity().getSharedPreferences("prefSchedulePrivateRoster",
                Activity.MODE_PRIVATE)).encryptedEditor();

        userStore = new UserSettings(getActivity());
        seasonStore = new SetupSettings(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_close, menu);
        menu.findItem(R.id.action_close).setVisible(!jumpEnabled);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_close) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // RESULT_OK with an empty intent is set before finishing, so an activity that
                // started this one for a result sees success; nothing happens when the host is
                // gone or already finishing.
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().finish();
            }

            // The close click is consumed even when there was no activity left to finish.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_attendance_reports, container, false);

        // Without arguments the fields keep their defaults: jump mode off, no card to open, no
        // event.
        if (getArguments() != null) {
            jumpEnabled = getArguments().getBoolean("jump_enabled", false);
            jumpStartId = getArguments().getInt("jump_start_id", 0);
            // A missing event_obj leaves event null, which selects the full menu layout below.
            event = getArguments().getSerializable("event_obj") != null ? (MobCalendarObj) getArguments().getSerializable("event_obj") : null;
        }

        // Uses the framework action bar of the host activity; the title is reset on every view
        // creation, so returning from a report restores it.
        getActivity().getActionBar().setTitle(R.string.reports);
        getActivity().getActionBar().setSubtitle(null);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);

        //On tablets, hide the detail pane
        if (getResources().getBoolean(R.bool.isTablet) && getActivity().findViewById(R.id.container_detail_wrapper) != null) {
            getActivity().findViewById(R.id.container_detail_wrapper).setVisibility(View.GONE);
        }

        //clear the activity's include view
        ((LinearLayout) getActivity().findViewById(R.id.include_view)).removeAllViews();

        // All six cards are looked up whichever mode is shown, because each gets the click
        // listener below.
        View cardByToday = v.findViewById(R.id.card_absent_today);
        View cardBySeason = v.findViewById(R.id.card_absent_season);
        View cardByPrevSeason = v.findViewById(R.id.card_absent_prev_season);
        CardView cardByDate = v.findViewById(R.id.card_report_by_date);
        CardView cardBySchedule = v.findViewById(R.id.card_report_by_schedule);
        View cardByStudent = v.findViewById(R.id.card_report_by_student);
        ConstraintLayout includeTeamInfoCard = v.findViewById(R.id.include);

        // Event mode: the header card shows the event's name, date and type, and the schedule and
        // date cards are hidden, leaving the today, season, previous-season and student cards.
        if (event != null) {
            //Populate attendance event header info, since we are working with an attendance event selected by user
            TextView t = includeTeamInfoCard.findViewById(R.id.team_name_text);
            t.setText(event.eventName);

            t = includeTeamInfoCard.findViewById(R.id.date_text);
            String formattedText = event.eventDate;
            t.setText(formattedText);

            t = includeTeamInfoCard.findViewById(R.id.type_text);
            // An event type of schoolonly, in any letter case, is labelled a practice day; every
            // other type is labelled a game day.
            t.setText(getString(event.eventType.equalsIgnoreCase("schoolonly") ? R.string.report_practice_day : R.string.report_game_day));

            includeTeamInfoCard.setVisibility(View.VISIBLE);
            cardBySchedule.setVisibility(View.GONE);
            cardByDate.setVisibility(View.GONE);
        } else {
            includeTeamInfoCard.setVisibility(View.GONE);

            // The three absence card captions are set only in menu mode; in event mode they keep
            // the layout's text.
            TextView t = v.findViewById(R.id.text_absent_today);
            t.setText(R.string.view_today_report);

            t = v.findViewById(R.id.text_absent_this_season);
            t.setText(R.string.view_report_this_season);

            t = v.findViewById(R.id.text_absent_prev_season);
            t.setText(R.string.view_report_prev_season);
        }

        // Every card shares onClick, which tells them apart by view id.
        cardByToday.setOnClickListener(this);
        cardBySeason.setOnClickListener(this);
        cardByPrevSeason.setOnClickListener(this);
        cardBySchedule.setOnClickListener(this);
        cardByDate.setOnClickListener(this);
        cardByStudent.setOnClickListener(this);

        syncing = false;

        // jumpStartId holds a card's view id; clicking it opens that report right away, and
        // removing the key from the arguments stops a recreated view from opening it a second
        // time, while the field keeps its value for the date picker's onClose. No fetch is started
        // on this path.
        if (jumpStartId != 0) {
            //Open the report card requested at launch

            v.findViewById(jumpStartId).callOnClick();
            getArguments().remove("jump_start_id");

        } else {
            //Update roster and attendance records

            if (fetchTask == null) {
                // fetchTask is never reset to null, so while this fragment instance lives a
                // recreated view (for example after back from a report) does not fetch again.
                if (event != null) {
                    String teamID = getArguments().getString("roster_school_id");
                    // With an event but no roster_school_id argument, no fetch is started.
                    if (teamID != null) {
                        // Constructor order is (schoolId, accountId, searchText, token,
                        // rosterSchoolId, allStudents): the genie id fills the schoolId slot, the
                        // school id the accountId slot and the user id the token slot; false
                        // limits roster loading to teamID.
                        fetchTask = new FetchReportTask(seasonStore.getGenieId(), seasonStore.getSchoolId(), "", userStore.getId(), teamID, false);
                        fetchTask.execute();
                    }
                } else {
                    // Menu mode passes an empty roster id and true, so rosters of every school in
                    // the fetched schedule are loaded.
                    fetchTask = new FetchReportTask(seasonStore.getGenieId(), seasonStore.getSchoolId(), "", userStore.getId(), "", true);
                    fetchTask.execute();
                }
            }
        }

        return v;
    }

    @Override
    public void onDetach() {
        // cancel(true) interrupts the background fetch, and a cancelled AsyncTask runs onCancelled
        // instead of onPostExecute, so no roster loads start after the fragment detaches.
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        super.onDetach();
    }

    /**
     * Opens the report screen for the card the user clicked.
     *
     * @param v View the user clicked on
     */
    @Override
    public void onClick(View v) {
        // Jump mode opens the card in a new AttendanceReportActivity instead. A copy of the
        // arguments loses jump_enabled and gains content_type 1 and the clicked id; this
        // fragment's own arguments stay as they are.
        if (jumpEnabled) {
            Intent intent = new Intent(getActivity(), AttendanceReportActivity.class);
            if (getArguments() != null) {
                Bundle reportArgs = new Bundle(getArguments());
                reportArgs.remove("jump_enabled");
                reportArgs.putInt("content_type", 1);
                reportArgs.putInt("jump_start_id", v.getId());
                intent.putExtras(reportArgs);
            }
            // Without arguments the new activity gets no extras and therefore shows the attendance
            // screen rather than the reports menu.
            startActivity(intent);
            return;
        }

        // Each case except the date picker pushes one fragment with addToBackStack, so back
        // returns here; in a jump-started AttendanceReportActivity that single entry is what makes
        // back finish the activity.
        switch (v.getId()) {
            case R.id.card_report_by_student: {
                //Present a student filter to user

                Fragment filterFragment = new ReportFilterFragment();
                Bundle args = new Bundle();
                args.putString("title", getString(R.string.view_report_by_student));
                // In this fragment filter_type 0 is the previous-season filter, 1 the schedule
                // filter and 2 the student filter.
                args.putInt("filter_type", 2);
                // With an event, its dateId is passed along to the student filter.
                if (event != null) {
                    args.putString("date_id", event.dateId);
                }
                filterFragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                fragmentTransaction.replace(R.id.container, filterFragment, "filterFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;
            }
            case R.id.card_report_by_date: {
                //Present a date picker to user

                final ChooseDateBottomSheet datePicker = new ChooseDateBottomSheet();
                // Two ReportCalendarHandler objects are built on this fragment, mode 0 for month
                // changes and mode 1 as the picker's date filter.
                datePicker.onChangeMonthListener = new ReportCalendarHandler(this, 0);
                datePicker.onSelectDateListener = NoOpCallback.DEFAULT;
                datePicker.dateFilter = new ReportCalendarHandler(this, 1);
                datePicker.listener = new DateCallback() {
                    @Override
                    public void onDatePicked(Date selectedDate) {
                        // A picked date opens a report with filter_mode 0 and one parameter, date,
                        // holding the picked day in year-month-day form from LocalDate.toString.
                        Fragment reportFragment = new AttendanceReportFragment();
                        Bundle args = new Bundle();
                        args.putString("title", getString(R.string.view_report_by_date));
                        args.putInt("filter_mode", 0);
                        args.putSerializable("parameters", new HashMap<String, String>() {{
                            put("date", LocalDate.fromDateFields(selectedDate).toString());
                        }});
                        reportFragment.setArguments(args);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                        fragmentTransaction.replace(R.id.container, reportFragment, "filterFragment");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }

                    @Override
                    public void onClose() {
                        if ((jumpStartId != 0) && !(getActivity() == null || getActivity().isFinishing())) {
                            getActivity().finish();
                        }
                    }
                };

                // Showing needs a live activity; otherwise the click does nothing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    datePicker.show(getActivity().getSupportFragmentManager(), "calendarDialog");
                }

                break;
            }
            case R.id.card_report_by_schedule: {
                //Present a schedule filter to user

                Fragment filterFragment = new ReportFilterFragment();
                Bundle args = new Bundle();
                args.putString("title", getString(R.string.view_report_by_schedule));
                // No event data is passed, so the schedule filter works the same in event and menu
                // mode.
                args.putInt("filter_type", 1);
                filterFragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                fragmentTransaction.replace(R.id.container, filterFragment, "filterFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;
            }
            case R.id.card_absent_today: {
                //Show the stored absences of the linked event, or today's absences

                if (event != null) {
                    try {
                        // Loads every stored absence record from AbsentDatabaseHelper and keeps
                        // only those whose dateId matches the event's, ignoring letter case.
                        ArrayList<AttendanceRecord> records = new ArrayList<>(AbsentDatabaseHelper.loadAbsences(getActivity()));
                        MobAttendanceObj dateRecords = null;
                        for (AttendanceRecord r : records) {
                            if (!r.dateId.equalsIgnoreCase(event.dateId)) {
                                continue;
                            }

                            // The first matching record builds the header object, with the
                            // location taken from the event instead of the record.
                            if (dateRecords == null) {
                                dateRecords = new MobAttendanceObj(r.eventId, r.eventType, r.eventDate, r.dateId, r.season, r.seasonName, r.agl, r.relatedAgl, r.eventName, r.eventOpponent, r.eventStartTime, event.location, r.season);
                            }

                            // Only records whose present value is "0" are added as students, so
                            // every added student's present flag is false. For example, matches
                            // with present "1", "0", "0" give a header built from the first record
                            // and two students; if every match is present, the detail screen opens
                            // with an empty list.
                            if (r.present.equals("0")) {
                                dateRecords.students.add(new MobAttendanceObj.StudentData(r.attendanceId, r.studentId, r.studentName, r.present.equals("1"), r.finalClearance.equals("1"), false, "", ""));
                            }
                        }

                        // The fragment may have been detached while the records were read; its
                        // fragment manager is not used then.
                        if (!isAdded()) {
                            return;
                        }

                        // The no-data toast appears only when no stored record matches the event's
                        // date at all.
                        if (dateRecords != null) {
                            Fragment showDetailedView = new AttendanceDetailFragment();
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("attendance_obj", dateRecords);
                            showDetailedView.setArguments(arguments);
                            FragmentManager fragmentManager = getParentFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                            fragmentTransaction.replace(R.id.container, showDetailedView, "reportViewDetailSingleFragment");
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        } else {
                            Toast.makeText(getContext(), R.string.no_data, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // The event path stops here; the today report below runs only when no event is
                    // linked.
                    break;
                }

                // Without an event, shows today's absences: filter_mode 4 with the current local
                // date in year-month-day form.
                Fragment reportFragment = new AttendanceReportFragment();
                Bundle args = new Bundle();
                args.putString("title", getString(R.string.absent_today));
                args.putInt("filter_mode", 4);
                args.putSerializable("parameters", new HashMap<String, String>() {{
                    put("date", new LocalDate().toString());
                }});
                reportFragment.setArguments(args);
                FragmentManager fragmentManager = getParentFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                fragmentTransaction.replace(R.id.container, reportFragment, "reportViewFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;
            }
            case R.id.card_absent_season: {
                Fragment reportFragment = new AttendanceReportFragment();
                Bundle args = new Bundle();
                args.putString("title", getString(R.string.absent_season));
                // filter_mode 1 reports the current season; the season id and name come from the
                // season preferences, and the event's agl is added only in event mode.
                args.putInt("filter_mode", 1);

                args.putSerializable("parameters", new HashMap<String, String>() {{
                    if (event != null) {
                        put("agl", event.agl);
                    }
                    put("season_id", seasonStore.getMcoSeasonId());
                    put("season_name", seasonStore.getMcoSeasonName());
                }});
                reportFragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                fragmentTransaction.replace(R.id.container, reportFragment, "reportViewFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;
            }
            case R.id.card_absent_prev_season: {
                // Opens the previous-season filter; the current season id is passed along with it,
                // and the event's agl in event mode.
                Fragment filterFragment = new ReportFilterFragment();
                Bundle args = new Bundle();
                args.putString("title", getString(R.string.absent_prev_season));
                if (event != null) {
                    args.putString("agl", event.agl);
                }
                args.putInt("filter_type", 0);
                args.putString("current_season_id", seasonStore.getMcoSeasonId());
                filterFragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                fragmentTransaction.replace(R.id.container, filterFragment, "filterFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // A dialog still showing when the fragment stops is dismissed; a task step finishing later
        // may show a new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the schedule list, then loads the rosters and attendance records.
     **/
    @SuppressLint("StaticFieldLeak")
    @SuppressWarnings("unchecked")
    public class FetchReportTask extends AsyncTask<Void, Integer, UserListResult> {
        /**
         * Reference to the enclosing fragment, available to code that is handed this task.
         */
        public final ReportsFragment fragment = ReportsFragment.this;

        public String schoolId;
        public String accountId;
        public String token;
        public String searchText;
        public String rosterSchoolId;
        public boolean allStudents;

        /**
         * Parameters are stored as given; see the calls in onCreateView for which stored setting
         * fills each slot.
         */
        public FetchReportTask(String schoolId, String accountId, String searchText, String token, String rosterSchoolId, boolean allStudents) {
            this.schoolId = schoolId;
            this.accountId = accountId;
            this.searchText = searchText;
            this.token = token;
            this.rosterSchoolId = rosterSchoolId;
            this.allStudents = allStudents;
        }

        @Override
        protected void onPreExecute() {

            // No dialog is shown when the host activity is gone or finishing, but the background
            // fetch still runs.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // The dialog is stored in the fragment's progressDialog field, so onStop and later
            // steps can dismiss it.
            progressDialog = DialogHelper.showCustomToast(getActivity(), "Fetching update", 0);
        }

        @Override
        protected UserListResult doInBackground(Void... voids) {

            // Runs on a worker thread; the client is built from the activity current at that
            // moment.
            ApiClient session = new ApiClient(getActivity(), false);

            // Returns the schedule list whose items are read in onPostExecute.
            return session.getAglAttendance(schoolId, accountId, searchText, token);
        }

        @Override
        protected void onPostExecute(UserListResult result) {

            // On an unsuccessful result, or when the activity is gone, no roster loads start.
            if (!result.success ||
                    (getActivity() == null || getActivity().isFinishing())) {
                return;
            }

            // schoolIds starts with the current school and adds each other school once, in the
            // order first seen, while genieIds takes every item's genie id, duplicates included.
            // For example, with current school A and items (B, g1), (A, g2), (B, g3), schoolIds is
            // [A, B] and genieIds is [g1, g2, g3].
            ArrayList<String> schoolIds = new ArrayList<>();
            ArrayList<String> genieIds = new ArrayList<>();
            schoolIds.add(seasonStore.getSchoolId());
            for (ListItem l : result.users) {
                // Every item in the result is cast to ScheduleItem; an item of another type throws
                // ClassCastException.
                ScheduleItem s = (ScheduleItem) l;
                if (!schoolIds.contains(s.schoolId)) {
                    schoolIds.add(s.schoolId);
                }
                genieIds.add(s.genieId);
            }

            if (allStudents) {
                // The same stack is handed to every load's progress listener and callback, so the
                // loads still waiting are reachable from them.
                Stack<LoadRosterTask> prioritizedWork = new Stack<>();

                // Admins pass an empty genie filter; other users pass the comma-joined genie ids,
                // for example g1,g2,g3.
                for (String id : schoolIds) {
                    //Queue a roster load for every school
                    prioritizedWork.push(AttendanceLoader.startLoad(
                                    getActivity(),
                                    userStore.getId(),
                                    seasonStore.getGenieId(),
                                    userStore.isAdmin() ? "" : TextUtils.join(",", genieIds),
                                    id,
                                    "",
                                    new SyncProgressListener(this, prioritizedWork),
                                    new TypedCallback(this, prioritizedWork)
                            )
                    );
                }

                // A stack pops the last push first, so with schoolIds [A, B] the load for B starts
                // and A's waits on the stack.
                if (!prioritizedWork.isEmpty()) {
                    //Start the most recently queued load
                    prioritizedWork.pop().execute();
                } else {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = DialogHelper.showCustomToast(getActivity(), "Sync done", 5000);
                    }
                }
            } else {
                //Load only the linked roster's school
                AttendanceLoader.startLoad(getActivity(), userStore.getId(), seasonStore.getGenieId(), userStore.isAdmin() ? "" : TextUtils.join(",", genieIds), rosterSchoolId, "", new ProgressCallback(this), new CallbackDispatcher(ReportsFragment.this)).execute();
            }
        }
    }
}
