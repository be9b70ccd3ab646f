/*
 * Shows a week of public schedule entries in a pull-to-refresh list and exports them to a device
 * calendar. Loader 0 fetches seven days, starting from the filter date or today, through
 * ApiClient. onLoadFinished then refills the shared items list in place, appends an ad row and
 * sets exportEnabled, which onCreateOptionsMenu reads whenever the menu is invalidated. Filter,
 * tools and date-picker actions destroy or restart the loaders so that the next result replaces
 * the list. The instance is retained, so items, loadingStates and the settings survive view
 * recreation, while the views and adapter are rebuilt in onCreateView.
 */
package zentetec;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView;
import com.telmerix.activityscheduler.publicview.schedule.filter.ZenteTecFilterActivity;
import com.telmerix.activityscheduler.publicview.schedule.tools.ZenteTecToolsActivity;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import app.ads.UnifiedAdViewFactory;
import app.ads.AdExclusionChecker;
import app.model.AdConfig;
import app.client.ApiClient;
import app.client.UserListResult;
import app.base2.BaseFragment;
import app.calendar.ExportClickListener;
import calendarexport.CalendarExportTask;
import zentetec.datepicker.ZenteTecDatePickerFragment;
import zentetec.datepicker.ZenteTecDatePickerSheet;
import app.dialog.DateCallback;
import app.dialog.DialogHelper;
import app.attendance.background.DialogClickListener;
import listadapter.ScheduleAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import app.ads.AdState;
import app.model.AttendanceDay;
import app.model.ListItem;
import app.prefs.PublicSettings;
import app.prefs.SetupSettings;
import app.schedule3.ScheduleDetailFragment;
import app.secure.EncryptedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

public class ZenteTecFragment extends BaseFragment implements ScheduleMenuFragment.OnMenuClickListener, LoaderManager.LoaderCallbacks<UserListResult>, DateCallback, AdapterView.OnItemClickListener
{
    public static String TAG = ZenteTecFragment.class.getSimpleName();
    public HeaderPullToRefreshListView scheduleListView;
    public LoadingLayout loadingLayout;
    public LinearLayout includeLayout;
    /**
     * One list object shared with the adapter. It is only cleared and refilled, never swapped for
     * another list, so the adapter keeps showing it. Code that reads dates casts every entry to
     * AttendanceDay.
     */
    public ArrayList<ListItem> items;
    public ScheduleAdapter adapter;
    public String detailDialogTag = "zenteTecDetailDialogFragment";
    public ScheduleMenuFragment bottomMenuFragment;
    /**
     * Set by a pull-down refresh and cleared at the end of every onLoadFinished, so the updated
     * and up-to-date toasts appear only for a reload the user asked for.
     */
    public Boolean refreshRequested = false;
    /**
     * Per loader id, true from onCreateLoader until onLoadFinished handles that loader. A result
     * that arrives while the entry is false or absent is not applied to the list.
     */
    public HashMap<Integer, Boolean> loadingStates;
    public SetupSettings setupSettings;
    public PublicSettings publicSettings;
    /**
     * Drives the enabled state of the export menu item. It is cleared while loading or exporting,
     * and set again when a non-empty list is shown, an export ends, or no calendar is found.
     */
    public boolean exportEnabled;

    /**
     * Each call marks the id as loading and builds a loader that keeps its last result. When
     * loading starts again after a stop, that result is delivered again instead of being fetched.
     */
    @Override
    public Loader<UserListResult> onCreateLoader(int id, Bundle args)
    {
        loadingStates.put(id, true);
        Loader<UserListResult> loader = new AsyncTaskLoader<UserListResult>(getActivity())
        {
            UserListResult cachedResult;

            @Override
            public void deliverResult(UserListResult data)
            {
                cachedResult = data;
                super.deliverResult(cachedResult);
            }

            @Override
            public void onStartLoading()
            {
                // A cached result is handed back without a new request; only a loader that has
                // never delivered a result fetches.
                if (cachedResult != null)
                {
                    cachedResult = cachedResult;
                    super.deliverResult(cachedResult);
                }
                else
                {
                    forceLoad();
                }
            }

            @Override
            public UserListResult loadInBackground()
            {
                // Runs off the main thread. Export stays disabled until onLoadFinished shows a
                // non-empty list.
                exportEnabled = false;
                if(isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
                // The window runs from the selected filter date, or today when none is set, to
                // seven days later. For a start on the 28th of a 30-day month, DAY_OF_MONTH rolls
                // over and the end is the 5th of the next month.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = new GregorianCalendar();
                if(publicSettings.getFilterSelectedDate() != null) {
                    cal.setTime(publicSettings.getFilterSelectedDate());
                }
                String startDate = dateFormat.format(cal.getTime());
                cal.add(Calendar.DAY_OF_MONTH, 7);
                String endDate = dateFormat.format(cal.getTime());
                // The flag read here comes from createLoaderArgs; the remaining string arguments
                // are passed empty.
                return new ApiClient(getActivity(), args.getBoolean("bundleIsRefreshFromServer")).getPublicCalendarList(setupSettings.getGenieId(), setupSettings.getSchoolId(), "", startDate, endDate, "");
            }
        };
        // Starting here makes the request begin as soon as the loader is created, even before the
        // manager calls onStartLoading.
        loader.forceLoad(); // force the loading if onStarLoading() doesn't do so automatically
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<UserListResult> loader, UserListResult result)
    {
        //First check status
        if (result.success)
        {
            // Only loader 0 owns the full-screen loading layout; a loader 1 result updates the
            // list without touching it.
            if (loader.getId() == 0) {
                loadingLayout.hideAll();
            }
            scheduleListView.getPullToRefreshListView().onRefreshComplete();
            scheduleListView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // A result for a loader not marked as loading leaves the list untouched. One example
            // is a cached result redelivered by initLoader after the view is rebuilt.
            if (loadingStates.containsKey(loader.getId()) && loadingStates.get(loader.getId()))
            {

                // Old ad rows are removed first, found by their date text matching the
                // advertisement string, so the comparisons below see only schedule rows. The cast
                // assumes every item is an AttendanceDay.
                Iterator<ListItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    ListItem t = iterator.next();
                    if (((AttendanceDay) t).date.equals(getString(R.string.advertisement))){
                        iterator.remove();
                    }
                }

                // Toasts are shown only for a user pull on loader 0 that returned rows.
                // result.flag gives the no-connection toast; otherwise the message depends on
                // whether every returned row was already listed.
                if (loader.getId() == 0 && result.users.size() > 0)
                {
                    if (refreshRequested) {
                        if (result.flag) {
                            ToastHelper.showToast(ZenteTecFragment.this, R.string.no_connection, Toast.LENGTH_SHORT);
                        } else {
                            if (!items.containsAll(result.users))
                                ToastHelper.showToast(ZenteTecFragment.this, R.string.your_data_has_been_updated, Toast.LENGTH_SHORT);
                            else
                                ToastHelper.showToast(ZenteTecFragment.this, R.string.your_data_is_up_to_date, Toast.LENGTH_SHORT);
                        }
                    }
                }

                // Loader 1 reports an update only when it changes a list that was already showing
                // rows.
                if (loader.getId() == 1 && !items.equals(result.users) && !items.isEmpty())
                    ToastHelper.showToast(ZenteTecFragment.this, R.string.your_data_has_been_updated, Toast.LENGTH_SHORT);

                // Clearing and refilling the same list keeps the adapter bound to it.
                items.clear();
                items.addAll(result.users);

                // append an advertisement row unless ads are excluded
                ArrayList<ListItem> mobBaseObjs = items;
                Activity activity = getActivity();
                if (activity != null) {
                    new EncryptedPreferences(activity, activity.getSharedPreferences("prefSetup", 0));
                }
                AdConfig excludeStatus = AdExclusionChecker.cachedConfig;
                // The ad row goes at the end of a non-empty list. With no cached ad config the row
                // is still added; only a config with adsDisabled set suppresses it. mobBaseObjs is
                // the same object as items, so this add changes items directly.
                if (!mobBaseObjs.isEmpty() && (excludeStatus == null || !excludeStatus.adsDisabled)) {
                    AttendanceDay adDay = new AttendanceDay(getResources().getString(R.string.advertisement));
                    adDay.entries.add(new UnifiedAdViewFactory(new AdState(getString(R.string.ads_unit_id))));
                    mobBaseObjs.add(adDay);
                }
                items = mobBaseObjs;

                // An empty result leaves only manual refresh; a non-empty one turns export back on
                // if the fragment is still attached.
                if (items.isEmpty()) {
                    scheduleListView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                } else if(isAdded()) {
                    exportEnabled = true;
                    getActivity().invalidateOptionsMenu();
                }
                // An empty list on loader 0 is replaced by a no-schedule message whose retry
                // restarts loader 0.
                if ((loader.getId() == 0 && items.isEmpty()))
                    loadingLayout.showMessage(getString(R.string.no_schedule), new RetryOnClickListener(this));
                adapter.notifyDataSetChanged();
            }

        }
        else
        {
            // Failures are shown only for loader 0. Pull-to-refresh is disabled when nothing is
            // listed, leaving the message's retry as the way to reload.
            if (loader.getId() == 0)
            {
                scheduleListView.getPullToRefreshListView().onRefreshComplete();
                if (items.size() == 0)
                    scheduleListView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
                else
                    scheduleListView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // result codes: 2 parse failed, 3 timeout, 1 no connection
                if (isAdded())
                    if (result.code == 2)
                    {
                        // Each code shows a full-screen message with a matching retry listener
                        // when the list is empty, or a short toast over the rows already shown.
                        // Any code other than 1, 2 or 3 falls through to the unknown-error case.
                        if (items.size() == 0)
                            loadingLayout.showMessage(getString(R.string.parse_failed), new ParseFailedRetryListener(this));
                        else
                            ToastHelper.showToast(ZenteTecFragment.this, R.string.parse_failed, Toast.LENGTH_SHORT);
                    }
                    else if (result.code == 3)
                    {
                        if (items.size() == 0)
                            loadingLayout.showMessage(getString(R.string.timeout), new TimeoutRetryListener(this));
                        else
                            ToastHelper.showToast(ZenteTecFragment.this, R.string.timeout, Toast.LENGTH_SHORT);
                    }
                    else if (result.code == 1)
                    {
                        if (items.size() == 0)
                            loadingLayout.showMessage(getString(R.string.no_connection), new NoConnectionRetryListener(this));
                        else
                            ToastHelper.showToast(ZenteTecFragment.this, R.string.no_connection, Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        if (items.size() == 0)
                            loadingLayout.showMessage(getString(R.string.unknown), new UnknownErrorRetryListener(this));
                        else
                            ToastHelper.showToast(ZenteTecFragment.this, R.string.unknown, Toast.LENGTH_SHORT);
                    }
            }

        }
        // Reset after every result, success or failure, so a later redelivery for this id is
        // ignored and the next toast needs a new pull.
        loadingStates.put(loader.getId(), false);
        refreshRequested = false;
    }

    @Override
    public void onLoaderReset(Loader<UserListResult> loader)
    {

    }

    /**
     * Retaining the instance keeps items and loadingStates across configuration changes. The
     * adapter is bound to items here and rebuilt with each new view, so the list object must stay
     * the same.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);

        loadingStates = new HashMap<Integer, Boolean>();
        items = new ArrayList<ListItem>();
        adapter = new ScheduleAdapter(requireContext(), items);
        // Both settings objects are read on the loader's background thread, for the filter date
        // and the ids sent with the request.
        setupSettings = new SetupSettings(getActivity());
        publicSettings = new PublicSettings(getActivity());
    }

    /**
     * Request code 0 is used by the filter and tools screens; result code 200 from either reloads
     * the schedule from scratch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0){
            if (resultCode == 200){
                adapter.selectedPosition = -1;
                // A picker found under the shared tag is replaced by a new sheet built with the
                // dates still listed, because items is cleared right after.
                if (getFragmentManager().findFragmentByTag("zenteTecChooseDateFragment") != null) {
                    ZenteTecDatePickerSheet calendarFragment = new ZenteTecDatePickerSheet();
                    calendarFragment.dateSelectedListener = this;

                    //pass the existing schedule date
                    Bundle bundle = new Bundle();
                    ArrayList<String> scheduleDate  = new ArrayList<>();
                    for (ListItem day: items)
                        scheduleDate.add(((AttendanceDay)day).date);
                    bundle.putStringArrayList("scheduleDate", scheduleDate);
                    calendarFragment.setArguments(bundle);

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.zentetec_fragment_zentetec_bottomfragment, calendarFragment, "zenteTecChooseDateFragment");
                    fragmentTransaction.commit();
                }
                // The detail pane is reset, the rows cleared and progress shown before the
                // restart, so stale entries do not show while loader 0 fetches.
                showDetailFragment(true);
                items.clear();
                adapter.notifyDataSetChanged();
                loadingLayout.showProgress();
                getLoaderManager().restartLoader(0, createLoaderArgs(false), this);

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Hides the tablet detail wrapper after a configuration change, as onCreateView also does.
        super.onConfigurationChanged(newConfig);
        hideDetailWrapper();
    }

    /**
     * Runs again on every invalidateOptionsMenu call, so setting exportEnabled and then
     * invalidating is how the export item is switched. The item stays visible either way.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_zentetec, menu);
        MenuItem exportItem = menu.findItem(R.id.menu_fragment_zentetec_export);
        exportItem.setVisible(true);
        exportItem.setEnabled(exportEnabled);
    }

    /**
     * Rebuilds every view for the retained instance and reconnects them to the existing items list
     * before starting or reusing loader 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.zentetec_fragment_zentetec, null);
        getActivity().getActionBar().setTitle(R.string.public_schedule);
        getActivity().getActionBar().setSubtitle(null);

        scheduleListView = (HeaderPullToRefreshListView) rootView.findViewById(R.id.zentetec_fragment_zentetec_list);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.zentetec_fragment_zentetec_loading);

        // The include view is looked up in the activity's layout and may be null. When present,
        // its children are cleared each time this view is built.
        includeLayout = (LinearLayout) getActivity().findViewById(R.id.include_view);
        hideDetailWrapper();
        if (includeLayout != null)
            includeLayout.removeAllViews();

        //handling the detail fragment load
        showDetailFragment(false);

        scheduleListView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Only non-tablet layouts get the bottom menu fragment, which reports taps back through
        // onMenuClick.
        if (!getResources().getBoolean(R.bool.isTablet))
        {
            bottomMenuFragment = new ScheduleMenuFragment();
            Bundle b = new Bundle();
            b.putBoolean("enable_category", true); //Force show or hide category
            b.putBoolean("school_only_mode", false);
            bottomMenuFragment.setArguments(b);
            bottomMenuFragment.listener = this;
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.zentetec_fragment_zentetec_bottomMenu, bottomMenuFragment, null);
            fragmentTransaction.commit();
        }
        scheduleListView.getPullToRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // A pull marks the reload as user-requested for the toasts and resets the
                // selection and tablet detail pane. It then drops loader 1, so only loader 0's
                // result arrives, and restarts loader 0.
                refreshRequested = true;
                adapter.selectedPosition = -1;
                refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                showDetailFragment(true);
                getLoaderManager().destroyLoader(1);
                getLoaderManager().restartLoader(0, createLoaderArgs(false), ZenteTecFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {

            }
        });
        // The previous adapter came from onCreate or an earlier view. The new one wraps the same
        // items list and keeps its selected row.
        ScheduleAdapter previousAdapter = adapter;
        adapter = new ScheduleAdapter(requireContext(), items);
        adapter.selectedPosition = previousAdapter.selectedPosition;
        scheduleListView.setAdapter(adapter);
        scheduleListView.getListView().setDrawSelectorOnTop(true);
        scheduleListView.getListView().setOnItemClickListener(this);
        loadingLayout.showProgress();
        // initLoader reuses an existing loader 0, so after recreation its cached result is
        // redelivered rather than fetched again; only the first creation starts a fetch.
        getLoaderManager().initLoader(0, createLoaderArgs(false), this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bottom menu fragment is removed only while the activity is not finishing. Any
        // exception from the transaction is swallowed.
        if(!getActivity().isFinishing()){
            if (bottomMenuFragment != null) {
                try {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(bottomMenuFragment);
                    fragmentTransaction.commit();
                } catch (Exception ex) {
                    //ignore
                }
            }
        }
    }

    /**
     * Builds the bundle that loadInBackground reads for its refresh-from-server flag; every caller
     * in these files passes false.
     */
    public final Bundle createLoaderArgs(Boolean refreshFromServer)
    {
        Bundle args = new Bundle();
        args.putBoolean("bundleIsRefreshFromServer", refreshFromServer);
        return args;
    }

    /**
     * Position 0 opens the filter for a result. Position 1 drops both loaders and opens the
     * by-type filter without a result, so no reload follows its return. Position 2 opens a date
     * picker with the listed dates.
     */
    @Override
    public void onMenuClick(AdapterView<?> parent, View v, int position, long id)
    {
        if (position == 0) {
            openScheduleFilter();
        }
        else if (position == 1)
        {
            getLoaderManager().destroyLoader(0);
            getLoaderManager().destroyLoader(1);
            Intent i = new Intent(getActivity(), ZenteTecFilterActivity.class);
            i.putExtra("filter_type", 1);
            startActivity(i);
        }
        else if (position == 2)
        {
            // Each row's date text is sent, including the ad row's when one is present.
            ArrayList<String> scheduleDate  = new ArrayList<>();
            for (ListItem day: items) {
                scheduleDate.add(((AttendanceDay)day).date);
            }
            if (getResources().getBoolean(R.bool.isTablet))
            {
                ZenteTecDatePickerFragment pickerDialog = new ZenteTecDatePickerFragment();
                pickerDialog.dateSelectedListener = ZenteTecFragment.this;

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("scheduleDate", scheduleDate);

                pickerDialog.setArguments(bundle);
                pickerDialog.show(getFragmentManager(), "zenteTecChooseDateFragment");
            }
            else
            {
                ZenteTecDatePickerSheet calendarFragment = new ZenteTecDatePickerSheet();
                calendarFragment.dateSelectedListener = this;

                //pass the existing schedule date

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("scheduleDate", scheduleDate);
                calendarFragment.setArguments(bundle);

                if (getActivity() != null && !getActivity().isFinishing())
                {
                    calendarFragment.show(getActivity().getSupportFragmentManager(), "calendarDialog");
                }
            }

        }
    }

    @Override
    public void onClose()
    {

    }

    /**
     * The picked date is not read here; loadInBackground takes the start date from publicSettings,
     * so the new window depends on what that holds when the load runs.
     */
    @Override
    public void onDatePicked(Date date) {
        adapter.selectedPosition = -1;
        loadingLayout.showProgress();
        items.clear();
        adapter.notifyDataSetChanged();
        if (getResources().getBoolean(R.bool.isTablet))
            showDetailFragment(true);
        getLoaderManager().restartLoader(0, createLoaderArgs(false), ZenteTecFragment.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tools opens with request code 0, so a 200 result reloads through onActivityResult. Every
        // item returns true as handled.
        if (item.getItemId() == R.id.menu_fragment_zentetec_tools) {
            Intent intent = new Intent(getActivity(), ZenteTecToolsActivity.class);
            startActivityForResult(intent, 0);
        }
        if (item.getItemId() == R.id.menu_fragment_zentetec_viewschedules) {
            openScheduleFilter();
        } else if (item.getItemId() == R.id.menu_fragment_zentetec_view_by_type) {
            getLoaderManager().destroyLoader(0);
            getLoaderManager().destroyLoader(1);
            Intent i = new Intent(getActivity(), ZenteTecFilterActivity.class);
            i.putExtra("filter_type", 1);
            startActivity(i);
        } else if (item.getItemId() == R.id.menu_fragment_zentetec_choosedate) {

            // Nothing opens while a fragment with this tag already exists, so repeated taps do not
            // stack pickers.
            if (getFragmentManager().findFragmentByTag("zenteTecChooseDateFragment") == null) {
                // find all schedule date and pass it to the datepicker
                ArrayList<String> scheduleDate  = new ArrayList<>();
                for (Object data : items) {
                    if (data instanceof ListItem) {
                        scheduleDate.add(((AttendanceDay)data).date);
                    }
                }

                //set the scheduleDate
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("scheduleDate", scheduleDate);

                if (getResources().getBoolean(R.bool.isTablet))
                {
                    ZenteTecDatePickerFragment pickerDialog = new ZenteTecDatePickerFragment();
                    pickerDialog.dateSelectedListener = ZenteTecFragment.this;
                    pickerDialog.setArguments(bundle);
                    pickerDialog.show(getFragmentManager(), "zenteTecChooseDateFragment");
                }
                else
                {
                    // The phone sheet is committed only before the manager has saved state,
                    // because a commit after saving throws.
                    if (getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
                        ZenteTecDatePickerSheet calendarFragment = new ZenteTecDatePickerSheet();
                        calendarFragment.dateSelectedListener = ZenteTecFragment.this;
                        calendarFragment.setArguments(bundle);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                        fragmentTransaction.replace(R.id.zentetec_fragment_zentetec_bottomfragment, calendarFragment, "zenteTecChooseDateFragment");
                        fragmentTransaction.commit();
                    }
                }
            }
        } else if (item.getItemId() == R.id.menu_fragment_zentetec_export){
            // Both calendar permissions are requested under code 3; the export itself starts in
            // onRequestPermissionsResult.
            String[] permissions = new String[]{
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
            };
            requestPermissions(
                    permissions,
                    3);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        if(requestCode == 3){
            // Both permissions must be granted, in the order requested. A shorter result array,
            // such as the empty one from a cancelled request, counts as denied.
            boolean granted = grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (granted){
                // Export stays disabled until ExportHolder finds no calendar or
                // ExportResultCallback sees the last export finish.
                exportEnabled = false;
                if(isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
                new CalendarExportTask(new ExportHolder(ZenteTecFragment.this)).execute();
            } else {
                Toast.makeText(getActivity(), "Need calendar access to be able to export", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public final void openScheduleFilter()
    {
        // Both loaders are destroyed so nothing is delivered while the filter is open. Request
        // code 0 makes a 200 result reload in onActivityResult.
        getLoaderManager().destroyLoader(0);
        getLoaderManager().destroyLoader(1);
        Intent intent = new Intent(getActivity(), ZenteTecFilterActivity.class);
        startActivityForResult(intent,0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (getActivity() != null) {
            // Only MobCalendarObj rows open the detail dialog; any other row type does nothing.
            if (parent.getItemAtPosition(position) instanceof MobCalendarObj)
            {
                //Show the view detail modal
                MobCalendarObj schedule = (MobCalendarObj) parent.getItemAtPosition(position);

                ScheduleDetailFragment detailFragment = new ScheduleDetailFragment();
                Bundle args = new Bundle();
                args.putSerializable("BundleSchedule", schedule);
                args.putBoolean("isZenteTec", true);
                args.putBoolean("isFromCalendar", true);
                detailFragment.setArguments(args);
                detailFragment.show(getActivity().getSupportFragmentManager(), detailDialogTag);
            }
        }
    }

    public final void showDetailFragment(Boolean override)
    {
        // Tablet only. With override true, an empty detail fragment always replaces the current
        // one to clear the pane. With false, one is added only if none is tagged yet, so
        // rebuilding the view keeps the detail already shown.
        if (getResources().getBoolean(R.bool.isTablet))
        {
            if (override)
            {
                ScheduleDetailFragment detailFragment = new ScheduleDetailFragment();
                detailFragment.setArguments(null);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_detail, detailFragment, detailDialogTag);
                fragmentTransaction.commit();
            }
            else
            {
                if (getFragmentManager().findFragmentByTag(detailDialogTag) == null)
                {
                    ScheduleDetailFragment fragmentInstance = new ScheduleDetailFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_detail, fragmentInstance, detailDialogTag);
                    fragmentTransaction.commit();
                }
            }
        }
    }

    public final void hideDetailWrapper()
    {
        // Tablet only; the wrapper is looked up in the activity's layout, which has to contain it.
        if (getResources().getBoolean(R.bool.isTablet))
        {
            RelativeLayout wrapper = (RelativeLayout) getActivity().findViewById(R.id.container_detail_wrapper);
            wrapper.setVisibility(View.GONE);
        }
    }

    // Receives the calendar found for the export and asks the user to confirm it
    public static class ExportHolder implements CalendarExportTask.CalendarExportListener
    {
        public final ZenteTecFragment fragment;

        public ExportHolder(ZenteTecFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onCalendarFound(long calendarId, String calendarName)
        {
            // A non-negative id with a non-empty name asks for confirmation and passes the id on
            // to ExportClickListener. Otherwise the user is told no calendar was found, and export
            // is turned back on because no export task will run to do it.
            if (calendarId >= 0L && !calendarName.isEmpty()) {
                DialogHelper.showConfirmDialog(fragment.getActivity(), "", fragment.getString(R.string.want_to_export_gcal, calendarName),
                        "Yes", "No", new ExportClickListener(this, calendarId), new DialogClickListener(this));
            } else {
                DialogHelper.showMessageDialog(fragment.getActivity(), "", fragment.getString(R.string.no_calendar_found));
                fragment.exportEnabled = true;
                fragment.getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        public Context getContext()
        {
            return fragment.getActivity();
        }

        @Override
        public void onStarted()
        {

        }
    }

}
