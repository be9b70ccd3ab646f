/*
 * Runs the attendance-taking screen for one team's event. The user either arrives with an event
 * passed in the arguments or picks a team and then a date; LoadAttendanceTask then fetches the
 * roster from the server and passes it, with locally stored records, to AttendanceResultCallback
 * to fill the list. The fragment holds the state that its listeners, tasks and helper classes read
 * and write: the roster list, the rosterChecked map, the selected date and event, and the
 * saveEnabled and optionsEnabled flags that drive the options menu. Saving compares the server's
 * record for the event's dateId with the local records, then runs delete and save tasks tracked by
 * SaveResultCallback. Syncing runs AttendanceLoader, and reports open either an activity or a
 * fragment depending on how the screen was entered.
 */
package attendance2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.clans.fab.FloatingActionButton;
import com.telmerix.activityscheduler.ChooseScheduleActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.dashboard.attendance.AttendanceReportActivity;
import com.telmerix.activityscheduler.dashboard.attendance.ReportsFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import app.observers.ClickHandler;
import app.calendarpicker.ChooseDateBottomSheet;
import app.dialog.Action;
import app.dialog.DateCallback;
import app.dialog.DialogHelper;
import app.client.ApiClient;
import app.client.UserListResult;
import app.client.UserResult;
import app.model.AttendanceDay;
import app.model.ActivityRoster;
import app.model.ListItem;
import app.model.ScheduleItem;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.secure.EncryptedPreferences;
import app.attendance3.AttendanceLoadTask;
import app.attendance3.AttendanceLoader;
import app.attendance3.DeleteAttendanceTask;
import app.attendance3.EventLoadTask;
import app.attendance3.LoadRosterTask;
import app.attendance3.StudentLoadTask;
import app.attendance3.TaskCallback;
import app.attendance3.AttendanceSaveTask;
import app.attendance.background.AttendanceAdapter;
import app.attendance.background.AttendanceRecord;
import app.attendance.background.AttendanceResultCallback;
import app.attendance.background.CalendarDateHandler;
import app.attendance.background.DateFormatAdapter;
import app.attendance.background.NoEventTodayClickListener;
import app.attendance.background.EventFilter;
import app.attendance.background.OpponentListFragment;
import app.attendance.background.ProgressCallback;
import app.attendance.background.RosterWaitRunnable;
import app.attendance.background.SaveResultCallback;
import ui.UiTask;
import androidx.core.content.res.ResourcesCompat;
import org.joda.time.format.DateTimeFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is public. Helper classes in other packages receive this fragment, or an inner
 * object that exposes it, and read and change these fields directly.
 */
public class AttendanceFragment2 extends Fragment {

    public static final int DEFAULT_FLAG = 0;

    public ScheduleSettings settings;
    public SetupSettings preferences;
    public UserSettings credentials;
    public RecyclerView rosterList;
    public AttendanceAdapter rosterAdapter;
    public ArrayList<MobRosterPeopleObj> roster;
    /**
     * Present flag for each user id, given to the adapter. The select-all and deselect-all buttons
     * overwrite every entry in it.
     */
    public HashMap<String, Boolean> rosterChecked;
    public String selectedEventKey;
    /**
     * The date being marked. It is cleared and reset in place rather than replaced, and the same
     * instance is handed to the date picker as its calendar.
     */
    public Calendar selectedDate;
    public TextView dateText, eventTypeText;
    public AppCompatImageButton pickDateButton, resetButton;
    public LoadingLayout loadingLayout;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout swipeRefresh;
    public FloatingActionButton selectAllButton, deselectAllButton;
    public Animation fabOpenAnim, fabCloseAnim;
    public Dialog progressDialog;
    public Button teamButton;
    public StudentLoadTask studentLoadTask;
    /**
     * Emptied when a team is chosen and again on every successful roster load.
     */
    public HashMap<String, MobFinalClearanceObj> clearances;
    /**
     * pickingDate is false when an event came in the arguments and true when the user chooses the
     * team and date. needsRefresh makes a save that has nothing to send reload the roster instead
     * of only showing the list again.
     */
    public boolean needsRefresh, pickingDate;
    /**
     * Filled only for non-admin users, by the EventLoadTask started on a team button click. It
     * maps each student key to whether that item's status flag equals "1".
     */
    public HashMap<String, Boolean> presentByStudent;
    public ArrayList<AttendanceDay> teams;
    public MobCalendarObj selectedEvent;
    /**
     * Events usable for the selected day. It holds the passed-in event in argument mode and is
     * rebuilt from the today lookup after a team is chosen.
     */
    public ArrayList<MobCalendarObj> todayEvents;
    public boolean dateSelected;
    /**
     * Keys of presentByStudent whose value is true, rebuilt after a team is chosen. Sync sends
     * them comma-joined for non-admin users and sends an empty string for admins.
     */
    public ArrayList<String> presentStudentIds;
    public Menu optionsMenu;
    /**
     * Both flags start false, so the menu items stay hidden and save stays disabled until code
     * sets the flags and calls invalidateOptionsMenu, which makes the menu be built again.
     */
    public boolean saveEnabled, optionsEnabled;

    // Runs the action on the main thread after one second
    public static void scheduleDelayed(AttendanceFragment2 fragment, Action action) {
        // new Handler() binds to the looper of the calling thread, so this must be called on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new RosterWaitRunnable(fragment, action, handler), 1000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The settings objects are created here because the listeners and tasks created later read
        // identifiers from them on every call.
        settings = new ScheduleSettings(getActivity(), false, true, false, false, false);
        preferences = new SetupSettings(getActivity());
        credentials = new UserSettings(getActivity());
        Context activity = getActivity();
        new EncryptedPreferences(activity, activity.getSharedPreferences("prefAttendance", Context.MODE_PRIVATE)).encryptedEditor();
        // These collections must exist before onCreateView, which hands roster and rosterChecked
        // to the adapter. Later code clears and refills them in place rather than assigning new
        // instances.
        roster = new ArrayList<>();
        rosterChecked = new HashMap<>();
        selectedDate = Calendar.getInstance();
        clearances = new HashMap<>();
        presentByStudent = new HashMap<>();
        todayEvents = new ArrayList<>();
        teams = new ArrayList<>();
        presentStudentIds = new ArrayList<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The three items are hidden together and shown together, following optionsEnabled. Save
        // can also be shown but greyed out while saveEnabled is false, for example during a save.
        inflater.inflate(R.menu.take_attendance, menu);
        MenuItem menuActionReports = menu.findItem(R.id.action_reports);
        MenuItem menuActionSave = menu.findItem(R.id.action_save);
        MenuItem menuActionSync = menu.findItem(R.id.action_sync);
        menuActionReports.setVisible(optionsEnabled);
        menuActionSave.setVisible(optionsEnabled);
        menuActionSync.setVisible(optionsEnabled);
        menuActionSave.setEnabled(saveEnabled);
        // The menu is kept so other code can reach its items; each rebuild replaces the stored
        // reference.
        optionsMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_attendance, container, false);

        getActivity().getActionBar().setTitle(R.string.take_attendance);
        getActivity().getActionBar().setSubtitle(null);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);
        // On tablets the detail pane, if the activity has one, is hidden so this screen takes the
        // full width.
        if (getResources().getBoolean(R.bool.isTablet) && getActivity().findViewById(R.id.container_detail_wrapper) != null) {
            getActivity().findViewById(R.id.container_detail_wrapper).setVisibility(View.GONE);
        }
        View disableLayer = rootView.findViewById(R.id.overlay);

        // The team, date and event-type header is not part of this fragment's layout. It is
        // inflated separately and placed into the activity's include_view container further down.
        LinearLayout frameLayout = (LinearLayout) getActivity().findViewById(R.id.include_view);
        frameLayout.setVisibility(View.VISIBLE);
        View includeLayout = View.inflate(getActivity(), R.layout.include_team_attendance, null);
        View teamDisableLayer = includeLayout.findViewById(R.id.overlay);
        teamButton = (Button) includeLayout.findViewById(R.id.include_choose_team_btn);
        teamButton.setText(R.string.select_team);
        teamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-admin users, present flags for students are fetched in the background
                // while the team chooser is open. onActivityResult later reads the map this task
                // fills.
                if (!credentials.isAdmin()) {
                    new EventLoadTask(preferences.getGenieId(), preferences.getSchoolId(), credentials.getId(), new EventLoadTask.EventCallback() {
                        @Override
                        public void showProgress() {
                            // showProgress runs before the fetch, so flags from an earlier team
                            // never mix with the new result.
                            presentByStudent.clear();
                        }

                        @Override
                        public void onResult(UserListResult result) {
                            for (ListItem item : result.users) {
                                ScheduleItem scheduleItem = (ScheduleItem) item;
                                // Each item is cast to ScheduleItem; only a status flag of exactly
                                // "1" counts as true, and any other value is stored as false.
                                presentByStudent.put(scheduleItem.studentKey, scheduleItem.getStatusFlag().equals("1"));
                            }
                        }

                        @Override
                        public Context getContext() {
                            return getActivity();
                        }
                    }).execute();
                }
                // The chooser is started for every user, admin or not. Request code 99 is the one
                // onActivityResult checks to handle the chosen team.
                Intent teamIntent = new Intent(getActivity(), ChooseScheduleActivity.class);
                teamIntent.putExtra("paramsBundleFromAttendance", true);
                startActivityForResult(teamIntent, 99);
            }
        });
        dateText = (TextView) includeLayout.findViewById(R.id.include_date_txt);
        eventTypeText = (TextView) includeLayout.findViewById(R.id.include_event_type_txt);
        pickDateButton = (AppCompatImageButton) includeLayout.findViewById(R.id.pick_date_btn);
        resetButton = (AppCompatImageButton) includeLayout.findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(new ClickHandler(this));
        selectAllButton = (FloatingActionButton) rootView.findViewById(R.id.fab_select_all);
        deselectAllButton = (FloatingActionButton) rootView.findViewById(R.id.fab_deselect_all);
        // The two animations are shared by both floating buttons: one button closes while the
        // other opens, so only one of them is clickable at a time.
        fabOpenAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_close);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every roster entry is marked present. The running index i goes up by one for
                // each key in the map's iteration order, and the same event, season and school
                // details are passed for each entry. The opponent argument becomes the location
                // for school-only events.
                int i = 0;
                for (String userId : rosterChecked.keySet()) {
                    rosterChecked.put(userId, true);
                    rosterAdapter.markPresent(
                            i++, credentials.getId(), settings.getAgl(), preferences.getMcoSeasonId(),
                            AttendanceRecord.isoFormat.format(selectedDate.getTime()),
                            selectedEventKey, selectedEvent.eventId, selectedEvent.eventName, selectedEvent.eventDate, selectedEvent.dateId,
                            selectedEvent.type, preferences.getMcoSeasonName(), settings.getRosterSchoolId(),
                            selectedEvent.isSchoolOnly() ? selectedEvent.location : selectedEvent.getOpponent(),
                            selectedEvent.eventTime
                    );
                }
                rosterAdapter.notifyDataSetChanged();
                // After a select-all only deselect-all stays clickable, and the reverse after a
                // deselect-all.
                selectAllButton.startAnimation(fabCloseAnim);
                selectAllButton.setClickable(false);
                deselectAllButton.startAnimation(fabOpenAnim);
                deselectAllButton.setClickable(true);
            }
        });
        deselectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as select-all but marks every entry absent, passing the same event details
                // for each index.
                int i = 0;
                for (String userId : rosterChecked.keySet()) {
                    rosterChecked.put(userId, false);
                    rosterAdapter.markAbsent(
                            i++, credentials.getId(), settings.getAgl(), preferences.getMcoSeasonId(),
                            AttendanceRecord.isoFormat.format(selectedDate.getTime()),
                            selectedEventKey, selectedEvent.eventId, selectedEvent.eventName, selectedEvent.eventDate, selectedEvent.dateId,
                            selectedEvent.type, preferences.getMcoSeasonName(), settings.getRosterSchoolId(),
                            selectedEvent.isSchoolOnly() ? selectedEvent.location : selectedEvent.getOpponent(),
                            selectedEvent.eventTime
                    );
                }
                rosterAdapter.notifyDataSetChanged();
                deselectAllButton.startAnimation(fabCloseAnim);
                deselectAllButton.setClickable(false);
                selectAllButton.startAnimation(fabOpenAnim);
                selectAllButton.setClickable(true);
            }
        });

        // Opened for a given event: show its details and hide the date picker
        if (getArguments() != null) {
            pickingDate = false;
            teamButton.setText(getArguments().getString("event_detail"));
            teamButton.setCompoundDrawables(null, null, null, null);
            teamButton.setEnabled(false);
            dateText.setText(getArguments().getString("event_date"));
            dateText.setVisibility(View.VISIBLE);
            // An AGL containing "_1_0" is shown as a practice day; any other value is shown as a
            // game day. The same test is used after a team is chosen.
            eventTypeText.setText(settings.getAgl().contains("_1_0") ? R.string.practice_day : R.string.game_day);
            eventTypeText.setVisibility(View.VISIBLE);
            pickDateButton.setVisibility(View.GONE);
            // The passed event is also put in todayEvents, so code that reads that list sees it as
            // the only event for this screen.
            selectedEvent = (MobCalendarObj) getArguments().getSerializable("event_obj");
            todayEvents.add(selectedEvent);
            try {
                // The date string is parsed with the same format it is displayed in. If parsing
                // throws, the calendar is left cleared and the exception is only read.
                selectedDate.clear();
                selectedDate.setTime(DateFormatAdapter.dateFormat.parse(getArguments().getString("event_date")));
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            // Without arguments the date button is active and the date starts as today.
            pickingDate = true;
            dateText.setText(DateFormatAdapter.dateFormat.format(selectedDate.getTime()));
            pickDateButton.setOnClickListener(new CalendarPanel() {
                @Override
                public void onClick(View view) {
                    // While the picker is open, the button is disabled and the options menu is
                    // hidden. Both callbacks below undo this.
                    pickDateButton.setEnabled(false);
                    optionsEnabled = false;
                    getActivity().invalidateOptionsMenu();
                    DateCallback callback = new DateCallback() {
                        @Override
                        public void onDatePicked(Date date) {
                            disableLayer.clearAnimation();
                            teamDisableLayer.clearAnimation();
                            pickDateButton.setEnabled(true);
                            optionsEnabled = true;
                            getActivity().invalidateOptionsMenu();
                            // The picked date is compared with the current instant. If now is 3 pm
                            // today, tomorrow's date is later and gets the toast; today's date at
                            // midnight is earlier and is accepted.
                            if (date.compareTo(Calendar.getInstance().getTime()) > 0) {
                                Toast.makeText(getActivity(), R.string.future_date, Toast.LENGTH_SHORT).show();
                            } else {
                                selectedDate.clear();
                                selectedDate.setTime(date);
                                dateText.setText(DateFormatAdapter.dateFormat.format(date));
                                // A newly picked date clears the chosen event and turns off
                                // needsRefresh before the roster is loaded again.
                                needsRefresh = false;
                                selectedEvent = null;
                                new LoadAttendanceTask(preferences.getGenieId(), preferences.getSchoolId(), settings.getAgl(), settings.getRosterSchoolId(), credentials.getId()).execute();
                            }
                        }

                        @Override
                        public void onClose() {
                            disableLayer.clearAnimation();
                            teamDisableLayer.clearAnimation();
                            pickDateButton.setEnabled(true);
                            optionsEnabled = true;
                            getActivity().invalidateOptionsMenu();
                        }
                    };
                    // The two overlay views passed to UiTask are the same ones whose animations
                    // the callbacks clear when the picker finishes.
                    new Handler().post(new UiTask(disableLayer, teamDisableLayer));
                    ChooseDateBottomSheet datePicker = new ChooseDateBottomSheet();
                    // The picker gets the live selectedDate instance, not a copy made here.
                    datePicker.calendar = selectedDate;
                    datePicker.listener = callback;
                    // Each handler receives this click listener (a CalendarPanel, which exposes
                    // the fragment) and a number that tells the three roles apart: month change,
                    // date selection and date filter, as assigned below.
                    CalendarDateHandler changeMonthHandler = new CalendarDateHandler(this, 0);
                    CalendarDateHandler selectDateHandler = new CalendarDateHandler(this, 1);
                    CalendarDateHandler dateFilterHandler = new CalendarDateHandler(this, 2);
                    datePicker.onChangeMonthListener = changeMonthHandler;
                    datePicker.onSelectDateListener = selectDateHandler;
                    datePicker.dateFilter = dateFilterHandler;
                    // The sheet is shown only while the activity exists and is not finishing,
                    // because a fragment transaction on a finishing activity can fail.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        datePicker.show(getActivity().getSupportFragmentManager(), "calendarDialog");
                    }
                }
            });
        }
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        shimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_container);
        rosterList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rosterList.setLayoutManager(mLayoutManager);
        // The adapter receives the roster list and the checked map themselves, so filling or
        // clearing them here shows up after notifyDataSetChanged.
        rosterAdapter = new AttendanceAdapter(getActivity(), roster, rosterChecked, new OpponentListFragment(this, 1));
        rosterList.setAdapter(rosterAdapter);
        rosterList.setVisibility(View.GONE);
        int[] colors = new int[1];
        Resources resources = getResources();
        // From API 23 the color is read through ResourcesCompat with no theme; older versions use
        // the one-argument Resources.getColor.
        colors[0] = Build.VERSION.SDK_INT >= 23 ? ResourcesCompat.getColor(resources, R.color.asm_blue, null)
                : resources.getColor(R.color.asm_blue);
        swipeRefresh.setColorSchemeColors(colors);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the roster with the current settings and user; the date
                // and event stay as they are.
                new LoadAttendanceTask(preferences.getGenieId(), preferences.getSchoolId(), settings.getAgl(), settings.getRosterSchoolId(), credentials.getId()).execute();
            }
        });
        swipeRefresh.setVisibility(View.GONE);
        // Removing the old views first means a recreated fragment view replaces the header rather
        // than stacking a second copy.
        frameLayout.removeAllViews();
        frameLayout.addView(includeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a passed event the roster loads at once. Without one, a header still showing the
        // select-team text means no team is chosen yet, so a message is shown and the chooser
        // opens straight away.
        if (!pickingDate) {
            new LoadAttendanceTask(preferences.getGenieId(), preferences.getSchoolId(), settings.getAgl(), settings.getRosterSchoolId(), credentials.getId()).execute();
        } else if (teamButton.getText().toString().equals(getString(R.string.select_team))) {
            loadingLayout.showMessageWithColor(
                    getString(R.string.no_team_selected),
                    android.R.color.darker_gray,
                    null
            );
            teamButton.callOnClick();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        // An open progress dialog is dismissed here so it does not outlive the activity window it
        // belongs to.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reports:
                Intent intent;
                // In date-picking mode, reports open as an activity with the chosen event and the
                // roster size. In argument mode, a ReportsFragment gets the same arguments and
                // replaces the container, with a back-stack entry so the back button returns here.
                if (pickingDate) {
                    intent = new Intent(getActivity(), AttendanceReportActivity.class);
                    intent.putExtra("content_type", 1);
                    intent.putExtra("event_obj", selectedEvent);
                    intent.putExtra("roster_school_id", settings.getRosterSchoolId());
                    intent.putExtra("total_student", roster.size());
                    startActivityForResult(intent, 88);
                } else {
                    Fragment reportsFragment = new ReportsFragment();
                    reportsFragment.setArguments(getArguments());
                    FragmentManager rFragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction rTransaction = rFragmentManager.beginTransaction();
                    rTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    rTransaction.replace(R.id.container, reportsFragment, "reportsFragment");
                    rTransaction.addToBackStack(null);
                    rTransaction.commit();
                }
                return true;
            case R.id.action_save:
                // Save first asks the server for the attendance already stored for the selected
                // event's dateId. It needs selectedEvent to be set.
                new AttendanceLoadTask(
                        preferences.getGenieId(),
                        settings.getRosterSchoolId(),
                        "",
                        "",
                        selectedEvent.dateId,
                        "",
                        "",
                        false,
                        new SaveAction() {
                            @Override
                            public void onResult(final UserListResult result) {
                                // A 404 is treated like an empty server record: result.success is
                                // false, so no deletions are gathered, and the save task is passed
                                // true for its 404 flag.
                                if (result.success || result.code == 404) {
                                    final ArrayList<AttendanceRecord> localRecords = new ArrayList<>();
                                    // LoadRosterTask fills localRecords with the records kept on
                                    // the device before onResult reads them.
                                    new LoadRosterTask(credentials.getId(), settings.getAgl(), localRecords, new SaveStep() {
                                        @Override
                                        public void onStart() {
                                            // While saving, the list gives way to the shimmer
                                            // placeholder and save is disabled, which stops a
                                            // second save from starting at the same time.
                                            swipeRefresh.setRefreshing(true);
                                            rosterList.setVisibility(View.GONE);
                                            shimmerLayout.startShimmer();
                                            shimmerLayout.setVisibility(View.VISIBLE);
                                            saveEnabled = false;
                                            if (getActivity() != null) {
                                                getActivity().invalidateOptionsMenu();
                                            }
                                        }

                                        @Override
                                        public void onResult(Object object) {
                                            // The task's result must be a Boolean. When it is
                                            // false, nothing else in this method runs.
                                            boolean success = (boolean) object;
                                            if (success) {
                                                ArrayList<AttendanceRecord> records = new ArrayList<>();
                                                // Only local records whose dateId matches the
                                                // selected event are sent.
                                                for (AttendanceRecord localRecord : localRecords) {
                                                    if (localRecord.dateId.equals(selectedEvent.dateId)) {
                                                        records.add(localRecord);
                                                    }
                                                }
                                                // Students stored on the server that may need deleting
                                                ArrayList<String> deletions = new ArrayList<>();
                                                // Only the first server record is read; its students
                                                // not flagged late become deletion candidates by id.
                                                if (result.success) {
                                                    MobAttendanceObj remoteRecord = (MobAttendanceObj) result.users.get(0);
                                                    for (MobAttendanceObj.StudentData student : remoteRecord.students) {
                                                        if (!student.late) {
                                                            deletions.add(student.id);
                                                        }
                                                    }
                                                }
                                                // The record sent to the server takes its event and
                                                // season fields from the first matching local
                                                // record, and its date from selectedDate.
                                                MobAttendanceObj record = null;
                                                if (!records.isEmpty()) {
                                                    AttendanceRecord first = records.get(0);
                                                    // Joda's DateTime accepts the Calendar directly, and
                                                    // toString gives its ISO 8601 text, including the
                                                    // time zone offset.
                                                    DateTime dateTime = new DateTime(selectedDate);
                                                    record = new MobAttendanceObj(
                                                            first.eventId,
                                                            "",
                                                            dateTime.toString(),
                                                            first.dateId,
                                                            first.season,
                                                            first.seasonName,
                                                            first.agl,
                                                            first.relatedAgl,
                                                            first.eventName,
                                                            first.eventOpponent,
                                                            first.eventStartTime,
                                                            "",
                                                            ""
                                                    );
                                                    // Each local record becomes a student entry, and its
                                                    // attendance id is removed from the candidates.
                                                    // Example: the server holds A, B and C, not late,
                                                    // and local records carry A and C, so only B is
                                                    // deleted. List.remove drops only the first match,
                                                    // so an id listed twice by the server stays once.
                                                    for (AttendanceRecord current : records) {
                                                        MobAttendanceObj.StudentData student = new MobAttendanceObj.StudentData(
                                                                current.attendanceId, current.studentId, current.studentName,
                                                                current.present.equals("1"), current.finalClearance.equals("1"),
                                                                false, null, null
                                                        );
                                                        record.students.add(student);
                                                        deletions.remove(current.attendanceId);
                                                    }
                                                }
                                                // Every started task is added to this list, and
                                                // SaveResultCallback receives the same list,
                                                // together with this step, for handling what the
                                                // tasks return.
                                                final ArrayList<AsyncTask<Void, Void, UserResult>> tasks = new ArrayList<>();
                                                SaveResultCallback saveCallback = new SaveResultCallback(this, tasks);
                                                AsyncTask<Void, Void, UserResult> task;
                                                // All remaining ids go in one comma-joined request,
                                                // for example "B,D".
                                                if (!deletions.isEmpty()) {
                                                    task = new DeleteAttendanceTask(
                                                            preferences.getGenieId(),
                                                            settings.getRosterSchoolId(),
                                                            credentials.getId(),
                                                            TextUtils.join(",", deletions),
                                                            saveCallback
                                                    );
                                                    tasks.add(task);
                                                    task.execute();
                                                }
                                                // A save task starts only when at least one matching
                                                // local record was found.
                                                if (record != null && !record.students.isEmpty()) {
                                                    task = new AttendanceSaveTask(
                                                            preferences.getGenieId(),
                                                            settings.getRosterSchoolId(),
                                                            credentials.getId(),
                                                            record,
                                                            result.code == 404,
                                                            saveCallback
                                                    );
                                                    tasks.add(task);
                                                    task.execute();
                                                }
                                                // When neither task started there is nothing to
                                                // send. The screen either reloads the roster
                                                // (needsRefresh) or shows the list again, and save
                                                // is enabled again.
                                                if (tasks.isEmpty()) {
                                                    if (needsRefresh) {
                                                        new LoadAttendanceTask(preferences.getGenieId(), preferences.getSchoolId(), settings.getAgl(), settings.getRosterSchoolId(), credentials.getId()).execute();
                                                    } else {
                                                        swipeRefresh.setRefreshing(false);
                                                        rosterList.setVisibility(View.VISIBLE);
                                                        shimmerLayout.stopShimmer();
                                                        shimmerLayout.setVisibility(View.GONE);
                                                    }
                                                    saveEnabled = true;
                                                    if (getActivity() != null) {
                                                        getActivity().invalidateOptionsMenu();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public Context getContext() {
                                            return getActivity();
                                        }
                                    }).execute();
                                } else {
                                    // If the server lookup fails with anything other than 404,
                                    // save is enabled again and a toast is shown only while the
                                    // activity is still alive.
                                    saveEnabled = true;
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        Toast.makeText(getActivity(), "Save Failed", Toast.LENGTH_SHORT).show();
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                            }

                            @Override
                            public void showProgress() {
                            }

                            @Override
                            public Context getContext() {
                                return getActivity();
                            }
                        }
                ).execute();
                return true;
            case R.id.action_sync:
                // A progress dialog is shown and stored in progressDialog, which onActivityResult
                // and onDetach dismiss if it is still showing. Admin users send an empty student
                // list; other users send the present student keys.
                progressDialog = DialogHelper.showCustomToast(getActivity(), "Sync in progress...", 0);
                AttendanceLoader.startLoad(
                        getActivity(),
                        credentials.getId(),
                        preferences.getGenieId(),
                        credentials.isAdmin() ? "" : TextUtils.join(",", presentStudentIds),
                        settings.getRosterSchoolId(),
                        "",
                        new ProgressCallback(this),
                        new OpponentListFragment(this, 0)
                ).execute();
                return true;
            default:
                // If we got this far, something else must have happened, so let the super class handle it
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the team chooser
        if (requestCode == 99) {
            // A cancelled chooser changes nothing. A confirmed one resets the screen for the newly
            // chosen team: its name, cleared clearances, today's date and a prompt to pick a date.
            if (resultCode == Activity.RESULT_OK) {
                teamButton.setText(settings.getScheduleName());
                needsRefresh = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Initialize
                clearances.clear();
                rosterList.setVisibility(View.GONE);
                // The present-student keys are rebuilt from whatever the EventLoadTask started by
                // the team button has put in presentByStudent by now.
                if (!credentials.isAdmin()) {
                    presentStudentIds.clear();
                    for (String studentKey : presentByStudent.keySet()) {
                        if (presentByStudent.get(studentKey)) {
                            presentStudentIds.add(studentKey);
                        }
                    }
                }
                dateText.setVisibility(View.VISIBLE);
                pickDateButton.setVisibility(View.VISIBLE);
                // Only the time is set here, without clear(), which moves the shared calendar to
                // the current instant.
                selectedDate.setTime(Calendar.getInstance().getTime());
                dateText.setText(DateFormatAdapter.dateFormat.format(selectedDate.getTime()));
                eventTypeText.setText(settings.getAgl().contains("_1_0") ? R.string.practice_day : R.string.game_day);
                eventTypeText.setVisibility(View.VISIBLE);
                dateSelected = false;
                loadingLayout.showMessageWithColor(
                        getString(R.string.please_select_date),
                        android.R.color.darker_gray,
                        null
                );
                // After the team is chosen, this task looks for events on today's date so that
                // attendance can load without a date pick.
                final StudentLoadTask todayEventTask = new StudentLoadTask(new ButtonPanel() {
                    @Override
                    public void showProgress() {
                        progressDialog = DialogHelper.showCustomToast(getActivity(), "Checking today event", 30000);
                    }

                    @Override
                    public void onResult(UserListResult result) {
                        // The dialog opened in showProgress is closed before the result is
                        // examined, whether it succeeded or not.
                        progressDialog.dismiss();
                        if (result.success) {
                            todayEvents.clear();
                            for (ListItem item : result.users) {
                                AttendanceDay day = (AttendanceDay) item;
                                for (MobCalendarObj card : day.events) {
                                    // The event date is parsed with the same pattern as the
                                    // display format, and only its date part is compared with
                                    // today's.
                                    DateTime dateTime = DateTime.parse(card.eventDate, DateTimeFormat.forPattern(DateFormatAdapter.dateFormat.toPattern()));
                                    if (dateTime.toLocalDate().compareTo(new LocalDate()) == 0) {
                                        if (!card.isUnpublished()) {
                                            // Because && binds tighter than ||, an event qualifies
                                            // when its status is empty, or mentions "from", or
                                            // mentions "changed" without "to". For example, a
                                            // status with "changed" and "to" but no "from" is
                                            // skipped.
                                            if (card.getStatus().isEmpty() ||
                                                    EventFilter.containsText(card, "from") ||
                                                    EventFilter.containsText(card, "changed") && !EventFilter.containsText(card, "to")) {
                                                todayEvents.add(card);
                                            }
                                        }
                                    }
                                }
                                // Stop at the first day that has a usable event
                                if (!todayEvents.isEmpty()) {
                                    break;
                                }
                            }
                        }
                        // The chosen event is always reset here. If any event is on today's date,
                        // the roster loads; otherwise a dialog asks the user what to do, with
                        // listeners 0 and 1 for its two buttons.
                        selectedEvent = null;
                        if (!todayEvents.isEmpty()) {
                            new LoadAttendanceTask(preferences.getGenieId(), preferences.getSchoolId(), settings.getAgl(), settings.getRosterSchoolId(), credentials.getId()).execute();
                        } else {
                            DialogHelper.showConfirmDialog(
                                    getActivity(),
                                    "No event today",
                                    getString(R.string.no_event_today),
                                    "OK",
                                    "Cancel",
                                    new NoEventTodayClickListener(this, 0),
                                    new NoEventTodayClickListener(this, 1)
                            );
                        }
                    }

                    @Override
                    public Context getContext() {
                        return getActivity();
                    }
                });
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The lookup is given the day before today, formatted in the ISO format, along
                // with the school, AGL and user identifiers.
                LocalDate date = new LocalDate();
                Date thirtyDaysAgo = date.minusDays(1).toDate();
                // The task was created just above, so it is still pending and runs once.
                if (todayEventTask.getStatus() == AsyncTask.Status.PENDING) {
                    todayEventTask.execute(preferences.getGenieId(), preferences.getSchoolId(), settings.getAgl(), AttendanceRecord.isoFormat.format(thirtyDaysAgo), credentials.getId());
                }
            }
            //Nothing for RESULT_CANCELLED
        }
    }

    /** The date button's listener: the calendar handlers reach the fragment through it. */
    public abstract class CalendarPanel implements View.OnClickListener {
        public final AttendanceFragment2 fragment = AttendanceFragment2.this;
    }

    /** The lookup of today's events: the buttons of its "No event today" dialog reach the fragment through it. */
    public abstract class ButtonPanel implements StudentLoadTask.StudentCallback {
        public final AttendanceFragment2 fragment = AttendanceFragment2.this;
    }

    /** The save action's attendance lookup; its step over the local records hands the fragment to the save tasks. */
    public abstract class SaveAction implements AttendanceLoadTask.AttendanceCallback {
        public final AttendanceFragment2 fragment = AttendanceFragment2.this;

        public abstract class SaveStep implements TaskCallback {
            public final SaveAction action = SaveAction.this;
        }
    }

    /**
     * Fetches the roster for the current team in the background and turns the JSON into
     * ActivityRoster items. On the main thread it then either passes them on with local records or
     * shows a message. Its fields copy the identifiers at construction, so a later change to the
     * settings does not affect a running task.
     */
    public class LoadAttendanceTask extends AsyncTask<Void, Void, UserListResult> {
        /**
         * Exposes the fragment to AttendanceResultCallback and ClickHandler, which receive this
         * task.
         */
        public final AttendanceFragment2 fragment = AttendanceFragment2.this;
        public String confGenie;
        public String schoolId;
        public String agl;
        public String rosterSchoolId;
        public String userId;

        public LoadAttendanceTask(String confGenie, String schoolId, String agl, String rosterSchoolId, String userId) {
            this.confGenie = confGenie;
            this.schoolId = schoolId;
            this.agl = agl;
            this.rosterSchoolId = rosterSchoolId;
            this.userId = userId;
        }

        @Override
        public UserListResult doInBackground(Void... voids) {
            // The client collects parsed items and the success flag in its listResult, which this
            // method returns on both success and failure.
            ApiClient client = new ApiClient(getActivity(), false);
            String confGenie = this.confGenie;
            String schoolId = this.schoolId;
            String agl = this.agl;
            String rosterSchoolId = this.rosterSchoolId;
            String userId = this.userId;
            try {
                HashMap<String, String> params = new HashMap<>();

                params.put("mob_conf_genie", confGenie);
                params.put("mob_school_id", schoolId);
                params.put("mob_agl", agl);
                params.put("mob_roster_school_id", rosterSchoolId);
                params.put("mob_user_id", userId);

                // All five parameters go to the roster call by related AGL, and the reply is
                // expected to parse as a JSON array.
                String requestData = client.request("mobGetRosterListByRelatedAgl", params);
                JSONArray rosterArray = (JSONArray) client.parseResponse(requestData);
                // A non-empty array is read from its first object only. An object without a
                // mob_is_multiple array describes one roster; with the array, each group becomes
                // its own ActivityRoster.
                if (rosterArray.length() > 0) {
                    JSONObject responses = rosterArray.getJSONObject(0);
                    JSONArray multipleRoster = responses.optJSONArray("mob_is_multiple");
                    if (multipleRoster == null) {
                        ArrayList<Object> rosters = new ArrayList<>();
                        // Inside these loops, rosterList and roster name the JSON values and hide
                        // the fragment fields of the same names.
                        JSONArray rosterList = responses.getJSONArray("mob_rosters");
                        for (int rosterCount = 0; rosterCount < rosterList.length(); rosterCount++) {
                            JSONObject roster = rosterList.getJSONObject(rosterCount);
                            ArrayList<MobRosterPeopleObj.EmergencyContact> parentContacts = new ArrayList<>();
                            // In the single-roster case, every parent contact is kept, even one
                            // with an empty name.
                            JSONArray parent_contacts = roster.optJSONArray("mob_parent_contact");
                            if (parent_contacts != null) {
                                for (int parent_contactsCounter = 0; parent_contactsCounter < parent_contacts.length(); ++parent_contactsCounter) {
                                    JSONObject parent_contact = parent_contacts.getJSONObject(parent_contactsCounter);
                                    String parentName = parent_contact.optString("mob_parent_name");
                                    String dayPhone = parent_contact.optString("mob_day_phone");
                                    String nightPhone = parent_contact.optString("mob_night_phone");
                                    String mobilePhone = parent_contact.optString("mob_mobile_phone");
                                    String contactEmail = parent_contact.optString("mob_contact_email");
                                    String parentType = parent_contact.optString("mob_parent_type");
                                    MobRosterPeopleObj.EmergencyContact emergencyContact = new MobRosterPeopleObj.EmergencyContact(parentName, dayPhone, nightPhone, mobilePhone, contactEmail, parentType);
                                    parentContacts.add(emergencyContact);
                                }
                            }

                            String rosterName = roster.optString("mob_roster_name");
                            String rosterNumber = roster.optString("mob_roster_number");
                            String rosterPosition = roster.optString("mob_roster_position");
                            String rosterGrade = roster.optString("mob_roster_grade");
                            String rosterHeight = roster.optString("mob_roster_height");
                            String rosterWeight = roster.optString("mob_roster_weight");
                            String rosterPhysicalDate = roster.optString("mob_physical_date");
                            String rosterFeePaid = roster.optString("mob_fee_paid");
                            String rosterEligibility = roster.optString("mob_eligibility");
                            String rosterStudentId = roster.optString("mob_student_id");
                            String rosterUrlPicture = roster.optString("mob_url_picture");
                            ArrayList<MobRosterPeopleObj.MedicalInfo> medicalList = new ArrayList<>();
                            ArrayList<MobRosterPeopleObj.TrainerNote> strengthList = new ArrayList<>();
                            MobRosterPeopleObj person = new MobRosterPeopleObj(rosterName, rosterNumber, rosterPosition, rosterGrade, rosterHeight, rosterWeight, rosterPhysicalDate, rosterFeePaid, rosterEligibility, rosterStudentId, rosterUrlPicture, medicalList, strengthList, parentContacts);
                            // Entries that MobRosterPeopleObj reports as empty are left out.
                            // Medical and trainer lists are always empty here.
                            if (!person.isEmptyPerson()) {
                                rosters.add(person);
                            }
                        }

                        // Coach, trainer and roster details come from the same top-level object
                        // that holds the people.
                        String rosterHeadCoachName = responses.optString("mob_HeadCoach");
                        String rosterAssistantCoachName = responses.optString("mob_AssistantCoach");
                        String rosterAthleticTrainersName = responses.optString("mob_AthleticTrainers");
                        String rosterId = responses.optString("mob_roster_id");
                        String rosterPublish = responses.optString("mob_roster_publish");
                        String rosterTeam = responses.optString("mob_roster_name");
                        String schoolAgl = responses.optString("mob_roster_agl");
                        client.listResult.users.add(new ActivityRoster(requestData, rosters, null, rosterHeadCoachName, rosterAssistantCoachName, rosterAthleticTrainersName, rosterId, rosterPublish, rosterTeam, schoolAgl));
                    } else {
                        // One ActivityRoster per group. An empty mob_is_multiple array adds none,
                        // which is the only path in this method that leaves users empty on
                        // success.
                        for (int i = 0; i < multipleRoster.length(); ++i) {
                            JSONObject rosterGroup = multipleRoster.getJSONObject(i);
                            ArrayList<Object> rosters = new ArrayList<>();
                            JSONArray rosterList = rosterGroup.getJSONArray("mob_rosters");
                            for (int rosterCount = 0; rosterCount < rosterList.length(); ++rosterCount) {
                                JSONObject roster = rosterList.getJSONObject(rosterCount);
                                ArrayList<MobRosterPeopleObj.EmergencyContact> parentContacts = new ArrayList<>();
                                JSONArray parent_contacts = roster.optJSONArray("mob_parent_contact");
                                if (parent_contacts != null) {
                                    for (int parent_contactsCounter = 0; parent_contactsCounter < parent_contacts.length(); ++parent_contactsCounter) {
                                        JSONObject parent_contact = parent_contacts.getJSONObject(parent_contactsCounter);
                                        // Here contacts without a name are skipped. org.json's
                                        // optString turns a JSON null into the text "null", which
                                        // is rejected as well.
                                        if (!parent_contact.optString("mob_parent_name").isEmpty() && !parent_contact.optString("mob_parent_name").equals("null")) {
                                            String parentName = parent_contact.optString("mob_parent_name");
                                            String dayPhone = parent_contact.optString("mob_day_phone");
                                            String nightPhone = parent_contact.optString("mob_night_phone");
                                            String mobilePhone = parent_contact.optString("mob_mobile_phone");
                                            String contactEmail = parent_contact.optString("mob_contact_email");
                                            String parentType = parent_contact.optString("mob_parent_type");
                                            MobRosterPeopleObj.EmergencyContact emergencyContact = new MobRosterPeopleObj.EmergencyContact(parentName, dayPhone, nightPhone, mobilePhone, contactEmail, parentType);
                                            parentContacts.add(emergencyContact);
                                        }
                                    }
                                }

                                String rosterName = roster.optString("mob_roster_name");
                                String rosterNumber = roster.optString("mob_roster_number");
                                String rosterPosition = roster.optString("mob_roster_position");
                                String rosterGrade = roster.optString("mob_roster_grade");
                                String rosterHeight = roster.optString("mob_roster_height");
                                String rosterWeight = roster.optString("mob_roster_weight");
                                String rosterPhysicalDate = roster.optString("mob_physical_date");
                                String rosterFeePaid = roster.optString("mob_fee_paid");
                                String rosterEligibility = roster.optString("mob_eligibility");
                                String rosterStudentId = roster.optString("mob_student_id");
                                String rosterUrlPicture = roster.optString("mob_url_picture");
                                ArrayList<MobRosterPeopleObj.MedicalInfo> medicalList = new ArrayList<>();
                                ArrayList<MobRosterPeopleObj.TrainerNote> strengthList = new ArrayList<>();
                                MobRosterPeopleObj person = new MobRosterPeopleObj(rosterName, rosterNumber, rosterPosition, rosterGrade, rosterHeight, rosterWeight, rosterPhysicalDate, rosterFeePaid, rosterEligibility, rosterStudentId, rosterUrlPicture, medicalList, strengthList, parentContacts);
                                if (!person.isEmptyPerson()) {
                                    rosters.add(person);
                                }
                            }

                            String rosterHeadCoachName = rosterGroup.optString("mob_HeadCoach");
                            String rosterAssistantCoachName = rosterGroup.optString("mob_AssistantCoach");
                            String rosterAthleticTrainersName = rosterGroup.optString("mob_AthleticTrainers");
                            String rosterId = rosterGroup.optString("mob_roster_id");
                            String rosterPublish = rosterGroup.optString("mob_roster_publish");
                            String rosterTeam = rosterGroup.optString("mob_roster_name");
                            String schoolAgl = rosterGroup.optString("mob_roster_agl");
                            client.listResult.users.add(new ActivityRoster(requestData, rosters, null, rosterHeadCoachName, rosterAssistantCoachName, rosterAthleticTrainersName, rosterId, rosterPublish, rosterTeam, schoolAgl));
                        }
                    }
                } else {
                    // An empty reply still adds one roster with no people and empty details.
                    ArrayList<ListItem> teamlist = client.listResult.users;
                    ArrayList<Object> playerlist = new ArrayList<>();
                    teamlist.add(new ActivityRoster("", playerlist, null, "", "", "", "", ""));
                }

                // success is set only after every item has been parsed. An exception at any point
                // skips this line, and reportListError records the failure instead.
                client.listResult.success = true;
            } catch (Exception exception) {
                client.reportListError(exception);
            }
            return client.listResult;
        }

        @Override
        public void onPreExecute() {
            loadingLayout.hideAll();
            rosterList.setVisibility(View.GONE);
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            selectAllButton.startAnimation(fabCloseAnim);
            selectAllButton.setClickable(false);
            deselectAllButton.startAnimation(fabCloseAnim);
            deselectAllButton.setClickable(false);
        }

        @Override
        public void onPostExecute(final UserListResult result) {
            // The task can finish after the fragment is detached; isAdded stops it from touching
            // views or resources in that case.
            if (isAdded()) {
                if (result.success) {
                    roster.clear();
                    clearances.clear();
                    // Only an empty mob_is_multiple array reaches the else branch. Otherwise,
                    // local records are loaded and AttendanceResultCallback combines them with the
                    // server roster.
                    if (!result.users.isEmpty()) {
                        final ArrayList<AttendanceRecord> records = new ArrayList<>();
                        new LoadRosterTask(credentials.getId(), agl, records, new AttendanceResultCallback(this, records, result)).execute();
                    } else {
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setVisibility(View.GONE);
                        loadingLayout.showMessageWithColor(
                                getString(R.string.no_student),
                                android.R.color.darker_gray,
                                null
                        );
                    }
                } else {
                    // On failure, the server's message is shown with a ClickHandler built on this
                    // task as its listener.
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.GONE);
                    loadingLayout.showMessageWithColor(
                            result.message,
                            android.R.color.darker_gray,
                            new ClickHandler(this)
                    );
                }
                // The reset button is hidden after every load that completes while the fragment is
                // added, whether it succeeded or not.
                resetButton.setVisibility(View.GONE);
            }
        }
    }
}
