/*
 * Lists one day's published events with a status value of zero and lets the user select some to
 * postpone or cancel for everyone. FetchEventsTask loads the day and refills the shared events
 * list and selection map that the adapter shows; the date picker, pull to refresh and the retry
 * link each start a new fetch. Next opens an action chooser, and PostponeSubmitTask sends the
 * request, offers to notify, then reloads the day silently. hasEvents, switched by these tasks and
 * listeners, decides whether Next is enabled whenever the menu is rebuilt.
 */
package com.telmerix.activityscheduler.dashboard.postpone_globally;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.attendance.background.ItemClickListener;
import app.client.ApiClient;
import app.client.UserListResult;
import app.dialog.DialogHelper;
import app.dispatch.NoOpCallback;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.model.AttendanceDay;
import app.model.ListItem;
import model.NotifyEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostponeFragment extends Fragment {

    public PostponeAdapter adapter;
    public SetupSettings session;
    public UserSettings user;
    public AppCompatImageButton pickDateButton;
    public RecyclerView recyclerView;
    /**
     * The day being shown; the picker sheet receives this same object, and CalendarPickerCallback
     * overwrites it with the picked date.
     */
    public Calendar selectedDate;
    public SwipeRefreshLayout swipeRefresh;
    public ArrayList<MobCalendarObj> events;
    /**
     * Read only in onCreateOptionsMenu, so a change takes effect only after the options menu is
     * invalidated.
     */
    public boolean hasEvents;
    public TextView selectedText;
    public LinearLayout buttonLayout;
    /**
     * Keys are positions in events, so the map is cleared whenever events is refilled.
     */
    public HashMap<Integer, Boolean> selectedItems;
    public LoadingLayout loadingLayout;
    public ShimmerFrameLayout shimmerContainer;
    public View overlay;

    /**
     * Shared statics used only in main-thread callbacks here, as SimpleDateFormat is not
     * thread-safe; displayDateFormat also parses the server's day labels, so those labels must be
     * in this weekday, month, day, year form.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEEE, MMM d, yyyy");

    public PostponeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and Next never appears.
        setHasOptionsMenu(true);
        session = new SetupSettings(getActivity());
        user = new UserSettings(getActivity());
        // Starts at the current day; only the date part is ever formatted and sent.
        selectedDate = Calendar.getInstance();
        events = new ArrayList<>();
        selectedItems = new HashMap<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.postpone_global, menu);
        MenuItem nextItem = menu.findItem(R.id.action_next);
        // Next is disabled while a load or submit runs or when the day has no events.
        nextItem.setEnabled(hasEvents);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_postpone_globally, container, false);

        getActivity().getActionBar().setTitle(R.string.postpone_cancel_globally);
        getActivity().getActionBar().setSubtitle(null);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);

        // On tablets the detail pane, when present, is hidden so this screen has the width.
        if (getResources().getBoolean(R.bool.isTablet) && getActivity().findViewById(R.id.container_detail_wrapper) != null) {
            getActivity().findViewById(R.id.container_detail_wrapper).setVisibility(View.GONE);
        }

        LinearLayout pinLayout = getActivity().findViewById(R.id.include_view);
        pinLayout.removeAllViews();

        pickDateButton = rootView.findViewById(R.id.pick_date_btn);

        TextView textDate = rootView.findViewById(R.id.date_text);
        textDate.setText(displayDateFormat.format(selectedDate.getTime()));

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        overlay = rootView.findViewById(R.id.overlay);
        shimmerContainer = rootView.findViewById(R.id.shimmer_container);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        buttonLayout = rootView.findViewById(R.id.button_layout);
        Button checkBtn = rootView.findViewById(R.id.check_btn);
        Button clearBtn = rootView.findViewById(R.id.clear_btn);
        selectedText = rootView.findViewById(R.id.selected_txt);

        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select all: with three events the map holds keys 0, 1 and 2 and the count reads
                // 3.
                for (int i = 0; i < events.size(); i++) {
                    selectedItems.put(i, true);
                }
                adapter.notifyDataSetChanged();
                selectedText.setText(getString(R.string.selected_count, selectedItems.size()));
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the selection and redraws every row without its check mark.
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                selectedText.setText(getString(R.string.selected_count, selectedItems.size()));
            }
        });

        pickDateButton.setOnClickListener(new PickDateClickListener(this, textDate));

        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PostponeAdapter(getActivity(), events,selectedItems,new PostponeAdapter.EventViewHolder.ItemClickListener() {
            // Toggles the tapped event in the selection
            @Override
            public void onItemClick(int position) {
                // Toggle: tapping position 2 once adds key 2, tapping it again removes it.
                if (selectedItems.containsKey(position)) {
                    selectedItems.remove(position);
                } else {
                    selectedItems.put(position, true);
                }
                // Redraws all rows, not just the tapped one, then updates the count.
                adapter.notifyDataSetChanged();
                selectedText.setText(getString(R.string.selected_count, selectedItems.size()));
            }
        } );
        recyclerView.setAdapter(adapter);

        // Theme-aware colour lookup on API 23 and later
        Resources resources = getResources();
        int color = Build.VERSION.SDK_INT >= 23 ? androidx.core.content.res.ResourcesCompat.getColor(resources, R.color.asm_blue, null)
                : resources.getColor(R.color.asm_blue);
        swipeRefresh.setColorSchemeColors(color);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull to refresh
            @Override
            public void onRefresh() {
                // Reloads the day in selectedDate with silent false; the result clears the
                // selection, since its positions would refer to the old list.
                new FetchEventsTask(session.getGenieId(), session.getSchoolId(),user.getId(), isoDateFormat.format(selectedDate.getTime()), false).execute();
            }
        });

        // First load each time the view is created, not silent.
        new FetchEventsTask(session.getGenieId(), session.getSchoolId(),user.getId(), isoDateFormat.format(selectedDate.getTime()), false).execute();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            InputMethodManager systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            systemService.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

            // Without a selection a toast is shown and the chooser is skipped; true marks the item
            // as handled either way.
            if (selectedItems.isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.no_selected_events), Toast.LENGTH_SHORT).show();
                return true;
            }
            // The chooser's answer is handled by ItemClickListener, which is given this fragment
            // and these two labels.
            final String[] choices = new String[]{"Postpone", "Cancel"};
            DialogHelper.showChooserDialog(getActivity(), "Select Action", choices, new ItemClickListener(this,choices), NoOpCallback.DEFAULT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads one day: before the request it disables the date button and Next and shows shimmer;
     * after it, it keeps the matching day's events and shows the list, an empty message or an
     * error with a retry link.
     */
    public class FetchEventsTask extends AsyncTask<Void, Void, UserListResult> {

        // Outer fragment, reached from listeners declared outside this class
        public final PostponeFragment fragment = PostponeFragment.this;
        /**
         * These fields are read back by RetryClickListener to repeat the same request.
         */
        public String confGenie;
        public String schoolId;
        public String userId;
        public String date;
        public boolean silent;

        /**
         * Arguments are stored under their declared parameter names; RetryClickListener passes
         * them back in this same order.
         */
        public FetchEventsTask(String schoolId, String confGenie, String userId, String date, boolean silent) {
            this.schoolId = schoolId;
            this.confGenie = confGenie;
            this.userId = userId;
            this.date = date;
            this.silent = silent;
        }

        @Override
        public void onPreExecute() {
            pickDateButton.setEnabled(false);
            hasEvents = false;
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().invalidateOptionsMenu();
            }
            loadingLayout.hideAll();
            recyclerView.setVisibility(View.GONE);
            shimmerContainer.startShimmer();
            shimmerContainer.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        }

        @Override
        public UserListResult doInBackground(Void... voids) {
            ApiClient api = new ApiClient(getActivity(),silent);
            return api.getCalendarListVertical(schoolId, confGenie,"", date,"0","50", userId,"","");
        }

        @Override
        public void onPostExecute(UserListResult result) {
            // The task can finish after the fragment is detached; getString would then throw, so
            // nothing is updated.
            if (!isAdded()) {
                return;
            }
            pickDateButton.setEnabled(true);
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (result.success) {
                // Events and selection are reset together, since selection keys are positions in
                // events.
                events.clear();
                selectedItems.clear();
                selectedText.setText(getString(R.string.selected_count, selectedItems.size()));
                for (ListItem listItem : result.users) {
                    AttendanceDay attendanceDay = (AttendanceDay) listItem;
                    try {
                        Calendar cal1 = Calendar.getInstance();
                        cal1.clear();
                        // Both the day label and the requested date parse to midnight in the
                        // default time zone, so the same day compares equal.
                        cal1.setTime(displayDateFormat.parse(attendanceDay.date));
                        Calendar cal2 = Calendar.getInstance();
                        cal2.clear();
                        cal2.setTime(isoDateFormat.parse(date));
                        if (cal1.compareTo(cal2) != 0) {
                            // Days other than the requested one are skipped; the first match fills
                            // the list and the break ends the loop.
                            continue;
                        }
                        // The double cast only changes the static type; each element is cast as
                        // the loop reads it, so a non-MobCalendarObj entry throws here.
                        for (MobCalendarObj item : (ArrayList<MobCalendarObj>) (ArrayList) attendanceDay.events) {
                            if (item.statusIdValue == 0 && item.isPublished()) {
                                events.add(item);
                            }
                        }
                        break;
                    } catch (ParseException e) {
                        // A day label that fails to parse is only logged, and the loop moves on to
                        // the next day.
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
                // With no events the refresh layout itself is hidden, so pull to refresh is
                // unavailable until another fetch finds events; the date button still works.
                if (events.isEmpty()) {
                    swipeRefresh.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    loadingLayout.showMessageWithColor(getString(R.string.no_event), android.R.color.darker_gray, null);
                    hasEvents = false;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().invalidateOptionsMenu();
                    }
                    return;
                }
                swipeRefresh.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                hasEvents = true;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().invalidateOptionsMenu();
                }
            } else {
                // On failure events keep their previous contents but stay hidden, since
                // onPreExecute hid the list.
                hasEvents = false;
                swipeRefresh.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                // The retry link is given this task so it can repeat the request with its stored
                // values, silently.
                loadingLayout.showMessageWithColor(result.message, android.R.color.darker_gray, new RetryClickListener(this));
            }
        }
    }

    public enum Mode {
        POSTPONE, CANCEL
    }

    /**
     * Expects eight string parameters in order: school id, genie id, user id, date, postpone type,
     * comment, postponed list, canceled list; fewer throws before the try, outside the error
     * reporting.
     */
    public class PostponeSubmitTask extends AsyncTask<String, Void, UserListResult> {

        // Outer fragment, reached from listeners declared outside this class
        public final PostponeFragment fragment = PostponeFragment.this;
        public Mode mode;

        public PostponeSubmitTask(Mode mode) {
            this.mode = mode;
        }

        @Override
        public UserListResult doInBackground(String... params) {
            // Created silent, unlike the initial load.
            ApiClient client = new ApiClient(getActivity(), true);
            String schoolId = params[0];
            String genieId = params[1];
            String userId = params[2];
            String date = params[3];
            String postponeType = params[4];
            String comment = params[5];
            String postponeList = params[6];
            String cancelList = params[7];
            try {
                HashMap<String, String> data = new HashMap<>();
                data.put("mob_conf_genie", genieId);
                data.put("mob_school_id", schoolId);
                data.put("mob_user_id", userId);
                data.put("mob_event_date", date);
                data.put("mob_postpone_type", postponeType);
                data.put("mob_comment", comment);
                data.put("mob_postponed_events", postponeList);
                data.put("mob_canceled_events", cancelList);
                // Sends the fields to the mobPostponeEventsGlobally request and takes the parsed
                // reply as a JSON object.
                JSONObject json = (JSONObject) client.parseResponse(client.request("mobPostponeEventsGlobally", data));
                // Success only when mob_msg is exactly "success"; each entry of
                // mob_events_list_arr then becomes a NotifyEvent from its event_id and
                // notify_list.
                if (json.optString("mob_msg").equals("success")) {
                    JSONArray array = json.optJSONArray("mob_events_list_arr");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        client.listResult.users.add(new NotifyEvent(item.getString("event_id"), item.getString("notify_list")));
                    }
                    client.listResult.success = true;
                    return client.listResult;
                } else {
                    // Any other reply throws with the msg_error text, so it takes the same
                    // reporting path as JSON errors.
                    throw new Exception(json.getString("msg_error"));
                }
            } catch (Exception ex) {
                // Errors are reported through reportListError and the client's listResult is
                // returned.
                client.reportListError(ex);
            }
            return client.listResult;
        }

        @Override
        public void onPostExecute(UserListResult result) {
            // Without a live activity no dialog is shown and the code below restores the list.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (result.success) {
                    selectedItems.clear();
                    selectedText.setText(getString(R.string.selected_count, selectedItems.size()));
                    // The message depends on mode; Yes starts the notifications through
                    // NotifyClickListener, No does nothing.
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.success), mode == Mode.POSTPONE ? getString(R.string.send_postponed_notification) : getString(R.string.send_canceled_notification),
                            "Yes", "No", new NotifyClickListener(this,result), new NoOpClickListener(this));

                    // Posted through swipeRefresh, so PostponeRefreshRunnable runs after this
                    // callback on the main thread.
                    swipeRefresh.post(new PostponeRefreshRunnable(this));
                    // Silent reload of the same day; its onPostExecute restores the list, buttons
                    // and Next, which is why this branch returns early.
                    new FetchEventsTask(session.getGenieId(), session.getSchoolId(),user.getId(), isoDateFormat.format(selectedDate.getTime()), true).execute();
                    return;
                } else {
                    DialogHelper.showMessageDialog(getActivity(),getString(R.string.error),result.message);
                }
            }

            // Runs unless a reload was started, even without an activity: the list is shown again
            // and Next re-enabled.
            hasEvents = true;
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        public void onPreExecute() {
            // Hides the list and buttons and disables Next for the request; unlike FetchEventsTask
            // it leaves the date button enabled.
            hasEvents = false;
            recyclerView.setVisibility(View.GONE);
            shimmerContainer.startShimmer();
            shimmerContainer.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }


}
