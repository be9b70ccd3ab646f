/*
 * Shows the user's schedule as a pull-to-refresh list of day sections, with a detail pane beside
 * it on tablets. Pages are loaded through LoaderManager: createLoaderArgs packs the refresh,
 * load-more, offset and limit values, onCreateLoader turns them into an ApiClient call for the
 * current filter, and onLoadFinished replaces or extends the schedules list shown by the adapter,
 * then shows toasts or a full-screen message with retry. Pulling down reloads from offset 0,
 * pulling up requests the next page based on the number of items shown, and the team chooser and
 * today toggle clear the list and reload. The loadMore and refreshFromServer fields carry
 * per-request state between these callbacks and are reset after every result, while fetchSchedules
 * is a separate executor-based path whose ScheduleResultHandler prepends older days.
 */
package app.schedule3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telmerix.activityscheduler.ChooseScheduleActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import api.activity.ActivityUploader;
import app.callbacks.CallbackDispatcher;
import app.client.ApiClient;
import app.client.UserListResult;
import app.clicks.ClickDispatcher;
import app.dialog.DialogHelper;
import app.model.AttendanceDay;
import app.model.ListItem;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.zentetec.ScheduleActionListener;
import app.zentetec.ScheduleListAdapter;
import app.sync.GenieRequestTask;

public class SchedulesFragment extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, ScheduleActionListener {
    /**
     * Id of the main list loader; results under loaderId + 1 are also handled in onLoadFinished,
     * and that loader is destroyed before each pull.
     */
    public static final int loaderId = 0;
    public String schedulesTag = "schedulesFragment";
    public String detailTag = "scheduleDetailDialogFragment";

    public SetupSettings userInfo;
    public ScheduleSettings filterSettings;
    public UserSettings userSettings;

    public ScheduleListAdapter adapter;
    public HeaderPullToRefreshListView listView;
    /**
     * List handed to the adapter in onCreate; each change made to it here is followed by
     * notifyDataSetChanged so the list view redraws.
     */
    public ArrayList<ListItem> schedules;
    public LoadingLayout loadingLayout;
    public LinearLayout includeView;
    public View teamChooserView;
    public Button teamButton;

    public View loadMoreView;
    /**
     * Number of schedule items already shown, used as the request offset; set by the pull-up
     * handler and reset to 0 for every fresh query. onLoadFinished replaces the list rather than
     * appending when it is 0.
     */
    public int offset = 0;
    public int pageLimit = 15;
    /**
     * Set from the loader arguments in onCreateLoader, then read and reset to false at the end of
     * onLoadFinished, so it describes only the request in flight.
     */
    public Boolean loadMore = false;
    /**
     * Set to true only by a pull-down refresh; enables the "updated" or "up to date" toast and is
     * reset after each result.
     */
    public Boolean refreshFromServer = false;
    /**
     * When false the loader sends today's date as the start date; when true it sends an empty
     * start date.
     */
    public Boolean showAllDates = true;
    /**
     * Maps a loader id to whether its result is still awaited: set to true in onCreateLoader and
     * false at the end of onLoadFinished. Successful results are applied only while the flag is
     * true.
     */
    public HashMap<Integer, Boolean> loadingStates;

    public MobCalendarObj selectedSchedule;

    public int scheduleRequestCode = 99;
    /**
     * Makes the next pull-down request pass loadFromNet as true; it is cleared right after that
     * request starts.
     */
    public boolean forceRefresh = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) { // filter search / choose team
            if (resultCode == Activity.RESULT_OK) {
                // Request code 1 comes from the team button in onCreateView. A new team or filter
                // invalidates what is shown, so the selection and detail pane are reset, the list
                // is emptied and page one is loaded with loadFromNet true.
                loadingLayout.showProgress();
                offset = 0;
                adapter.selectedPosition = -1; // reset selected position to default
                this.showDetailPane(true);
                if (this.userSettings.isAdmin()) {
                    // Admins see the name with "N/A" removed and one round of double spaces
                    // collapsed, e.g. "Team N/A A" becomes "Team  A" and then "Team A".
                    teamButton.setText(this.filterSettings.getScheduleName().replace("N/A","").replace("  "," "));
                } else {
                    teamButton.setText(this.filterSettings.getScheduleName());
                }
                schedules.clear(); // clean previous schedule list
                adapter.notifyDataSetChanged();
                getLoaderManager().restartLoader(loaderId, createLoaderArgs(true, false, 0, pageLimit), this);
            }
        } else if (requestCode == scheduleRequestCode && resultCode == Activity.RESULT_OK) {
            // setRefreshing in PULL_FROM_START mode drives the pull-down handler, which reads
            // forceRefresh and reloads page one from the server.
            forceRefresh = true;
            listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.getPullToRefreshListView().setRefreshing();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps schedules, adapter and paging state across configuration
        // changes instead of rebuilding them.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        this.loadingStates = new HashMap<>();
        this.schedules = new ArrayList<>();
        this.userInfo = new SetupSettings(getActivity());
        this.filterSettings = new ScheduleSettings(getActivity(), false,false,true,false,false);
        this.userSettings = new UserSettings(getActivity());
        // The adapter receives this fragment as its ScheduleActionListener along with the
        // schedules list to show.
        adapter = new ScheduleListAdapter(requireContext(), this.schedules, this);
    }

    @Override
    public Loader<UserListResult> onCreateLoader(int id, final Bundle args) {
        this.loadingStates.put(id, true);
        // This runs on the UI thread. The field is read in onLoadFinished and reset there.
        loadMore = args.getBoolean("bundleIsLoadMore");
        // The loader keeps its last delivered result so that onStartLoading can redeliver it
        // instead of querying again; it forces a load only when nothing is cached.
        AsyncTaskLoader<UserListResult> loader = new AsyncTaskLoader<UserListResult>(this.getActivity()) {

            private UserListResult cachedResult;

            @Override
            public void deliverResult(UserListResult data) {
                this.cachedResult = data;
                super.deliverResult(data);
            }

            @Override
            public void onStartLoading() {
                if (this.cachedResult != null) {
                    this.deliverResult(this.cachedResult);
                } else {
                    this.forceLoad();
                }
            }

            @Override
            public UserListResult loadInBackground() {
                // The start date is empty to request all dates, or today formatted as yyyy-MM-dd
                // when showAllDates is false.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String startDate = "";
                if (!showAllDates){
                    Calendar cal = Calendar.getInstance();
                    Date dateToday = new Date();
                    cal.setTime(dateToday);
                    startDate = sdf.format(cal.getTime());
                }
                // The loadFromNet flag from createLoaderArgs goes to ApiClient; offset and limit
                // are sent as strings.
                ApiClient apiClient = new ApiClient(getActivity(), args.getBoolean("bundleIsRefreshFromServer"));
                // The roster school id is sent only when it differs from the user's own school;
                // otherwise an empty string takes its place.
                return apiClient.getCalendarListVertical(
                        userInfo.getGenieId(),
                        userInfo.getSchoolId(),
                        filterSettings.getAgl(),
                        startDate,
                        String.valueOf(args.getInt("bundleOffset")),
                        String.valueOf(args.getInt("bundleLimit")),
                        userSettings.getId(),
                        !filterSettings.getRosterSchoolId().equals(userInfo.getSchoolId())?
                                filterSettings.getRosterSchoolId():"",
                        ""
                );
            }
        };

        // Starts loading at once rather than waiting for onStartLoading.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        UserListResult result = (UserListResult) o;
        // On success the progress view is hidden for the main loader, and the refresh spinner is
        // stopped for any id before the guard below decides whether to apply the data.
        if (result.success) {
            if (loader.getId() == loaderId) loadingLayout.hideAll();
            listView.getPullToRefreshListView().onRefreshComplete();
            listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
            // handle the result only while this loader is marked as loading
            if (this.loadingStates.containsKey(loader.getId()) && this.loadingStates.get(loader.getId())) {
                // show toast if data on server has been updated
                if (loader.getId() == loaderId && refreshFromServer && result.users.size()>0){
                    // List equality compares the shown sections with the new ones element by
                    // element, so which toast appears depends on how AttendanceDay defines equals.
                    if (!schedules.equals(result.users))
                        ToastHelper.showToast(this, R.string.your_data_has_been_updated, Toast.LENGTH_SHORT);
                    else ToastHelper.showToast(this, R.string.your_data_is_up_to_date, Toast.LENGTH_SHORT);
                }

                if (loader.getId() == loaderId && loadMore
                ) {
                    // Every result entry is cast to AttendanceDay. diff is the number of fetched
                    // items minus the adapter count less its section count: 20 fetched against 20
                    // rows in 4 sections gives 4. Otherwise a non-empty result at a positive
                    // offset reports its own size, and anything else shows the no-more toast.
                    int sumItemsSize = 0;
                    for (ListItem listItem : result.users) {
                        AttendanceDay schedule = (AttendanceDay) listItem;
                        sumItemsSize += schedule.items.size();
                    }
                    int diff = sumItemsSize - (adapter.getCount()-adapter.getSectionCount());
                    if (diff > 0) {
                        Toast.makeText(getActivity(),
                                this.getString(R.string.number_schedules_fetched, diff),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (offset>0 && sumItemsSize>0){
                            Toast.makeText(getActivity(),
                                    this.getString(R.string.number_schedules_fetched, sumItemsSize),
                                    Toast.LENGTH_SHORT).show();

                        }
                        else
                            ToastHelper.showToast(this, R.string.no_more_schedules, Toast.LENGTH_SHORT);
                    }
                }
                // Applies to results under loaderId + 1 that differ from a non-empty list. On
                // tablets the selected item is looked up by hashCode, the value onItemClick stores
                // in selectedPosition; if no new item matches, ScrollToSelectedRunnable is posted
                // through a Handler on this thread.
                if (loader.getId() == loaderId + 1 && !schedules.equals(result.users) && !schedules.isEmpty()) {
                    boolean tableHasEvents = false;
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        // check whether the selected item is still in the new list
                        for(ListItem listItem : result.users) {
                            List<MobCalendarObj> arrSchedule = ((AttendanceDay) listItem).items;
                            for (MobCalendarObj eventData : arrSchedule) {
                                if (eventData.hashCode() == adapter.selectedPosition) {
                                    tableHasEvents = true;
                                    break;
                                }
                            }
                        }
                        if (!tableHasEvents) new Handler().post(new ScrollToSelectedRunnable(this));
                    }
                    ToastHelper.showToast(this, R.string.your_data_has_been_updated, Toast.LENGTH_SHORT);
                }
                // A fresh query, or a load-more at offset 0, replaces the list; a load-more at a
                // positive offset appends the new page.
                if (!loadMore || offset==0){
                    schedules.clear();
                }
                schedules.addAll(result.users);
                // Only the first neighbouring pair with equal dates is merged before the loop
                // stops, so a day split across the end of one page and the start of the next has
                // its items joined into the earlier section.
                for (int i = 0; i < schedules.size(); i++) {
                    if (i > 0) { // merge adjacent sections with the same date
                        AttendanceDay currentSection = (AttendanceDay) schedules.get(i);
                        AttendanceDay previousSection = (AttendanceDay) schedules.get(i - 1);

                        if (currentSection.date.equals(previousSection.date)) {
                            previousSection.items.addAll(currentSection.items);
                            schedules.remove(i);
                            break;
                        }
                    }
                }
                // With nothing to show, pulling is limited to manual refresh, and for the main
                // loader a full-screen message with a retry button covers the list.
                if (schedules.isEmpty()) listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                if (loader.getId() == loaderId && schedules.isEmpty())
                    loadingLayout.showMessage(
                            this.getString(R.string.no_schedule),
                            new RetryLoadClickListener(this)
                    );
                this.adapter.notifyDataSetChanged();
            }
        } else if (loader.getId() == loaderId) {
            // Failures are handled only for the main loader; failures under other ids only reach
            // the flag reset below.
            listView.getPullToRefreshListView().onRefreshComplete();
            // no cached data then disable Pull to Refresh
            if (schedules.size()==0) listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
            else listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);

            // isAdded guards the getString and getActivity calls, which need an attached fragment.
            // Each code shows a full-screen message with retry when the list is empty and a toast
            // otherwise, except that a lost connection during load-more opens a dismissable
            // dialog.
            if (this.isAdded()) {
                if (result.code == 2) { // parse failed
                    if (schedules.size()==0) // no cached data then show full screen message
                        loadingLayout.showMessage(
                                this.getString(R.string.parse_failed),
                                new RetryLoadClickListener(this)
                        );
                    else ToastHelper.showToast(this, R.string.parse_failed, Toast.LENGTH_SHORT);
                } else if (result.code == 3) { // time out
                    if (schedules.size()==0) // no cached data then show full screen message
                        loadingLayout.showMessage(
                                this.getString(R.string.timeout),
                                new RetryLoadClickListener(this)
                        );
                    else ToastHelper.showToast(this, R.string.timeout, Toast.LENGTH_SHORT);
                } else if (result.code == 1) { // no connection
                    if (schedules.size() == 0) // no cached data then show full screen message
                        loadingLayout.showMessage(
                                this.getString(R.string.no_connection),
                                new RetryLoadClickListener(this)
                        );
                    else if (loadMore){
                        DialogHelper.showConfirmDialog(
                                this.getActivity(),
                                this.getString(R.string.error),
                                this.getString(R.string.no_connection),
                                null,
                                null,
                                null,
                                new DismissClickListener(this)
                        );
                    } else ToastHelper.showToast(this, R.string.no_connection, Toast.LENGTH_SHORT);
                } else { // unknown error
                    // Unknown errors retry through SchedulesUnknownErrorRetryListener instead of
                    // RetryLoadClickListener.
                    if (schedules.size()==0)// no cached data then show full screen message
                        loadingLayout.showMessage(
                                this.getString(R.string.unknown),
                                new SchedulesUnknownErrorRetryListener(this)
                        );
                    else ToastHelper.showToast(this, R.string.unknown, Toast.LENGTH_SHORT);
                }
            }
        }
        // Runs for every outcome, so the next callback starts with cleared flags.
        this.loadingStates.put(loader.getId(), false);
        loadMore = false;
        refreshFromServer = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from being duplicated when the menu is inflated again.
        menu.clear();
        inflater.inflate(R.menu.menu_fragment_schedule, menu);
        // The toggle sits in the action view of the first menu item.
        ToggleButton todayToggle = (ToggleButton)menu.getItem(0).getActionView().findViewById(R.id.actionbar_schedule_today_toggle);
        todayToggle.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener(){
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                        // Either state starts over: the selection, detail pane and list are reset
                        // and page one is loaded from offset 0 with loadFromNet false. The checked
                        // state means from today on.
                        adapter.selectedPosition = -1;
                        showDetailPane(true);
                        schedules.clear();
                        adapter.notifyDataSetChanged();

                        if (isChecked){
                            showAllDates = Boolean.FALSE;
                        }
                        else {
                            showAllDates = Boolean.TRUE;
                        }
                        loadingLayout.showProgress();
                        getLoaderManager().restartLoader(loaderId,createLoaderArgs(false, false, 0, pageLimit), SchedulesFragment.this);
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dashboard_schedules_fragment_schedules, container, false);
        // The host activity must supply a framework action bar, since getActionBar is dereferenced
        // directly.
        getActivity().getActionBar().setTitle(R.string.schedules);
        getActivity().getActionBar().setSubtitle(null);
        this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActivity().getActionBar().setHomeButtonEnabled(true);

        // includeView is looked up in the activity's layout, not this fragment's, and its contents
        // are replaced by the team chooser below.
        includeView = getActivity().findViewById(R.id.include_view);
        teamChooserView = View.inflate(getActivity(), R.layout.include_choose_team, null);
        loadMoreView = View.inflate(this.getActivity(), R.layout.newpv_item_load_more, null);

        loadingLayout = (LoadingLayout) view.findViewById(R.id.dashboard_schedules_fragment_schedules_loading);
        teamButton = teamChooserView.findViewById(R.id.include_choose_team_btn);
        listView = view.findViewById(R.id.dashboard_schedules_fragment_schedules_list);

        // On tablets the activity's detail container is made visible and given layout weight 1.5.
        if (getResources().getBoolean(R.bool.isTablet)) {
            RelativeLayout containerDetailWrapper = (RelativeLayout) getActivity().findViewById(R.id.container_detail_wrapper);
            containerDetailWrapper.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams containerDetailWrapperParams = (LinearLayout.LayoutParams) containerDetailWrapper.getLayoutParams();
            containerDetailWrapperParams.weight = 1.5f;
        }

        includeView.removeAllViews();
        includeView.addView(teamChooserView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.showDetailPane(true);

        if (this.userSettings.isAdmin()){
            teamButton.setText(this.filterSettings.getScheduleName().replace("N/A", "").replace("  ", " "));
        }
        else teamButton.setText(this.filterSettings.getScheduleName());

        teamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openSettings = new Intent(getActivity(), ChooseScheduleActivity.class);
                openSettings.putExtra("paramsBundleFromCNC", true);
                startActivityForResult(openSettings, 1);
            }
        });

        listView.getPullToRefreshListView()
                .setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

                    @Override
                    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                        // Labels are set only on the end-side proxy, so the bottom indicator talks
                        // about loading more.
                        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("Pull to load more...");
                        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("Release to load more...");
                    }
                });
        listView.getPullToRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull-down restarts at offset 0 with the update toast enabled; forceRefresh
                // decides whether this request goes to the network and is cleared once used.
                refreshFromServer = true;
                offset=0;
                adapter.selectedPosition = -1;
                // Limiting the mode to one direction during the load blocks a pull from the other
                // end; onLoadFinished sets the mode again.
                refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                showDetailPane(true);
                getLoaderManager().destroyLoader(loaderId+1);
                getLoaderManager().restartLoader(loaderId, createLoaderArgs(forceRefresh, false, 0, pageLimit), SchedulesFragment.this);
                forceRefresh = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                // The offset is the adapter count minus its section count, e.g. 23 rows in 5
                // sections give 18. If the last section's date equals the advertisement string,
                // one more is subtracted, giving 17, so adapter.sections must be non-empty here.
                offset = adapter.getCount() - adapter.getSectionCount();
                ArrayList<ListItem> _list = adapter.sections;
                AttendanceDay _schedule = (AttendanceDay) _list.get(_list.size()-1); // check if the last section is the advertisement
                offset = _schedule.date.equals(adapter.context.getResources().getString(R.string.advertisement))?offset-1:offset;
                // The loaderId + 1 loader is destroyed before the page request, as in the
                // pull-down handler.
                getLoaderManager().destroyLoader(loaderId+1);
                getLoaderManager().restartLoader(loaderId,createLoaderArgs(false, true, offset, pageLimit), SchedulesFragment.this);
            }
        });

        TextView loadMoreText = (TextView) loadMoreView.findViewById(com.caldroid.R.id.title);
        ImageView ivRefresh = (ImageView) loadMoreView.findViewById(R.id.iv_refresh);
        loadMoreText.setText(R.string.load_prev_schedule);
        // ClickDispatcher receives the label and refresh icon of the load-previous view.
        loadMoreView.setOnClickListener(new ClickDispatcher(this, loadMoreText, ivRefresh));

        listView.setAdapter(adapter);
        listView.getListView().setDrawSelectorOnTop(true);
        listView.getListView().setOnItemClickListener(this);
        loadingLayout.showProgress();
        // initLoader reuses an existing loader with this id if there is one, for example when the
        // view is recreated on a retained instance.
        getLoaderManager().initLoader(loaderId, createLoaderArgs(false, false, 0, pageLimit), this);
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (getResources().getBoolean(R.bool.isTablet)) {

            // selectedPosition holds the clicked item's hashCode rather than its position, and
            // onLoadFinished looks items up by the same value.
            adapter.selectedPosition = parent.getItemAtPosition(position).hashCode();
            adapter.notifyDataSetChanged();

            try {
                // A row that is not a MobCalendarObj throws here; the exception is swallowed,
                // leaving only the highlight change.
                MobCalendarObj schedule = (MobCalendarObj) parent.getItemAtPosition(position);

                Fragment fragment = new ScheduleDetailFragment();

                Bundle args = new Bundle();

                args.putSerializable("BundleSchedule", schedule);

                // The info array holds getGenieId, getSchoolId and the user settings id, in that
                // order.
                String[] info = new String[3];
                info[0] = userInfo.getGenieId();
                info[1] = userInfo.getSchoolId();
                info[2] = userSettings.getId();
                args.putStringArray("BundleInfo", info);


                fragment.setArguments(args);

                FragmentManager manager = this.getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();

                transaction.replace(R.id.container_detail, fragment, detailTag);
                transaction.commit();
            } catch (Exception e) {
                e.getMessage();
            }

        }
    }

    /**
     * On tablets, true always puts an empty ScheduleDetailFragment into the detail container,
     * replacing any shown schedule, while false adds one only when none is tagged detailTag. On
     * phones it does nothing.
     */
    public final void showDetailPane(Boolean createFragment) {
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (createFragment) {
                Fragment fragment = new ScheduleDetailFragment();
                fragment.setArguments(null);

                FragmentManager manager = this.getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.container_detail, fragment, detailTag);
                transaction.commit();
            }
            else if (getFragmentManager().findFragmentByTag(detailTag) == null) {
                Fragment fragment = new ScheduleDetailFragment();

                FragmentManager manager = this.getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.container_detail, fragment, detailTag);
                transaction.commit();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedSchedule = (MobCalendarObj) parent.getItemAtPosition(position);

        // The toast appears for non-admins or for events with editing disabled; returning true
        // consumes the long click in every case.
        if (!userSettings.isAdmin() || !selectedSchedule.isEditEnabled()) {
            Toast.makeText(getActivity(),
                    "You can't edit this event.",
                    Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Packs the loader arguments read back in onCreateLoader and loadInBackground: loadFromNet
     * goes to ApiClient, loadMore to the loadMore field, and offset and limit to the request.
     */
    public final Bundle createLoaderArgs(Boolean loadFromNet, Boolean loadMore, int offset, int limit) {
        Bundle args = new Bundle();

        args.putBoolean("bundleIsRefreshFromServer", loadFromNet);
        args.putBoolean("bundleIsLoadMore", loadMore);
        args.putInt("bundleOffset", offset);
        args.putInt("bundleLimit", limit);

        return args;
    }

    public void fetchSchedules(String startDate, Integer limit, Integer offset, CallbackDispatcher completion) {

        // Each call gets its own single-thread executor, shared with the ActivityUploader and the
        // result handler, which shuts it down once the result is handled.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        ActivityUploader activityUploader =  new ActivityUploader(this.requireContext(), executor, 3);

        String genieId = this.userInfo.getGenieId();
        String schoolId = this.userInfo.getSchoolId();
        String agl = this.filterSettings.getAgl();
        String userId = this.userSettings.getId();
        String rosterSchoolId = this.filterSettings.getRosterSchoolId();

        ScheduleResultHandler scheduleResultHandler = new ScheduleResultHandler(this, executor, completion, limit);
        // The request asks for "desc" order, and ScheduleResultHandler reverses the result before
        // prepending it.
        activityUploader.getExecutor().execute(new GenieRequestTask(activityUploader, genieId, schoolId, agl, startDate, offset, limit, userId, rosterSchoolId, "desc", scheduleResultHandler));
    }
}
