package app.schedule;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.util.ArrayList;

import app.client.ApiClient;
import app.client.UserListResult;
import app.dialog.DialogHelper;
import app.model.AttendanceDay;
import app.model.ListItem;
import app.prefs.SetupSettings;
import app.preset.GroupSpec;
import app.preset.PresetDatabaseHelper;
import app.schedule3.ScheduleDetailFragment;
import calendarexport.CalendarExportTask;
import listadapter.ScheduleAdapter;

/**
 * The public schedule of the teams picked in the filter (argument paramAGL, a comma list of agls),
 * newest pages loaded pullUp by pageSize events. The menu saves the pick as a preset and exports
 * the listed events to the device calendar.
 */
public class ViewSchedulesFragment extends Fragment implements LoaderManager.LoaderCallbacks<UserListResult>, AdapterView.OnItemClickListener {
    public int pageSize = 15;
    public HeaderPullToRefreshListView listView;
    public LoadingLayout loadingLayout;
    public ScheduleSectionAdapter adapter;
    public ArrayList<ListItem> rows = new ArrayList<>();
    public SetupSettings setupSettings;
    /** Hash of the event shown in the detail dialog, -1 when none. */
    public int selectedHash = -1;
    public boolean exportEnabled;
    public boolean refreshRequested;
    public int offset;

    /** Opens a link of an event (ticket, live video or audio) in the app that handles it. */
    public static void openUrl(ViewSchedulesFragment fragment, String url) {
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastHelper.showToast(fragment, R.string.no_handle, Toast.LENGTH_SHORT);
        }
    }

    public ArrayList<ListItem> getRows() {
        return rows;
    }

    /** Loader arguments: refresh from the server, only the chosen teams, page offset and size. */
    public Bundle buildLoaderArgs(boolean refreshFromServer, boolean filtered, int offset, int limit) {
        Bundle args = new Bundle();
        args.putBoolean("bundleIsRefreshFromServer", refreshFromServer);
        args.putBoolean("bundleIsFiltered", filtered);
        args.putInt("bundleOffset", offset);
        args.putInt("bundleLimit", limit);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setupSettings = new SetupSettings(getActivity());
        adapter = new ScheduleSectionAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zentetec_fragment_zentetec, container, false);
        listView = root.findViewById(R.id.zentetec_fragment_zentetec_list);
        loadingLayout = root.findViewById(R.id.zentetec_fragment_zentetec_loading);
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle("View Schedules");
        }
        listView.setAdapter(adapter);
        listView.getListView().setOnItemClickListener(this);
        listView.getPullToRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshRequested = true;
                getLoaderManager().restartLoader(0, buildLoaderArgs(true, true, 0, pageSize), ViewSchedulesFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getLoaderManager().restartLoader(0, buildLoaderArgs(false, true, eventCount(), pageSize), ViewSchedulesFragment.this);
            }
        });
        String agls = getArguments() != null ? getArguments().getString("paramAGL", "") : "";
        if (agls.isEmpty()) {
            DialogHelper.showConfirmDialog(getActivity(), "", getString(R.string.no_schedule), "OK", null, new DismissAndFinishListener(this), new DismissOnClickListener(this));
        } else {
            loadingLayout.showProgress();
            getLoaderManager().initLoader(0, buildLoaderArgs(false, true, 0, pageSize), this);
        }
        return root;
    }

    public final int eventCount() {
        int count = 0;
        for (ListItem row : rows) {
            count += ((AttendanceDay) row).items.size();
        }
        return count;
    }

    @Override
    public Loader<UserListResult> onCreateLoader(int id, final Bundle args) {
        offset = args.getInt("bundleOffset");
        AsyncTaskLoader<UserListResult> loader = new AsyncTaskLoader<UserListResult>(getActivity()) {
            @Override
            public UserListResult loadInBackground() {
                String agls = args.getBoolean("bundleIsFiltered") ? getArguments().getString("paramAGL", "") : "";
                return new ApiClient(getActivity(), args.getBoolean("bundleIsRefreshFromServer")).getCalendarListVertical(
                        setupSettings.getGenieId(), setupSettings.getSchoolId(), agls, "",
                        String.valueOf(args.getInt("bundleOffset")), String.valueOf(args.getInt("bundleLimit")), "", "", "");
            }
        };
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<UserListResult> loader, UserListResult result) {
        listView.getPullToRefreshListView().onRefreshComplete();
        if (result.success) {
            loadingLayout.hideAll();
            if (refreshRequested && offset == 0) {
                ToastHelper.showToast(this, rows.equals(result.users) ? R.string.your_data_is_up_to_date : R.string.your_data_has_been_updated, Toast.LENGTH_SHORT);
            }
            if (offset == 0) {
                rows.clear();
            } else if (result.users.isEmpty()) {
                ToastHelper.showToast(this, R.string.no_more_schedules, Toast.LENGTH_SHORT);
            }
            for (ListItem row : result.users) {
                AttendanceDay day = (AttendanceDay) row;
                AttendanceDay last = rows.isEmpty() ? null : (AttendanceDay) rows.get(rows.size() - 1);
                // a page can start on the day the previous page ended on
                if (last != null && last.date.equals(day.date)) {
                    last.items.addAll(day.items);
                } else {
                    rows.add(day);
                }
            }
            exportEnabled = !rows.isEmpty();
            getActivity().invalidateOptionsMenu();
            if (rows.isEmpty()) {
                listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                loadingLayout.showMessage(getString(R.string.no_schedule), new LoadUnfilteredClickListener(this));
            } else {
                listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
            }
            adapter.notifyDataSetChanged();
        } else if (rows.isEmpty()) {
            listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
            // result codes: 2 parse failed, 3 timeout, 1 no connection
            if (result.code == 2) {
                loadingLayout.showMessage(getString(R.string.parse_failed), new ParseFailedRetryListener(this));
            } else if (result.code == 3) {
                loadingLayout.showMessage(getString(R.string.timeout), new TimeoutRetryListener(this));
            } else if (result.code == 1) {
                loadingLayout.showMessage(getString(R.string.no_connection), new NoConnectionRetryListener(this));
            } else {
                loadingLayout.showMessage(getString(R.string.unknown), new UnknownErrorRetryListener(this));
            }
        } else {
            listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
            ToastHelper.showToast(this, result.code == 3 ? R.string.timeout : result.code == 1 ? R.string.no_connection : R.string.parse_failed, Toast.LENGTH_SHORT);
        }
        refreshRequested = false;
    }

    @Override
    public void onLoaderReset(Loader<UserListResult> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof MobCalendarObj)) {
            return;
        }
        selectedHash = item.hashCode();
        adapter.notifyDataSetChanged();
        ScheduleDetailFragment detailFragment = new ScheduleDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("BundleSchedule", (MobCalendarObj) item);
        args.putBoolean("isZenteTec", true);
        detailFragment.setArguments(args);
        detailFragment.dismissCallback = new AdapterListener(this);
        detailFragment.show(getActivity().getSupportFragmentManager(), "viewSchedulesDetailFragment");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.action_save, 0, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, R.id.export_calendar, 1, "Export to calendar").setEnabled(exportEnabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            EditText nameField = new EditText(getActivity());
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.save)
                    .setView(nameField)
                    .setPositiveButton(R.string.save, new NoOpDialogListener(this))
                    .setNegativeButton(R.string.cancel, new DismissOnClickListener(this))
                    .create();
            dialog.show();
            // set after show, so an empty name keeps the dialog open
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaveNameClickListener(this, nameField, dialog));
            return true;
        }
        if (item.getItemId() == R.id.export_calendar) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 3);
            } else {
                exportRows();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                exportRows();
            } else {
                Toast.makeText(getActivity(), "Need calendar access to be able to export", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Export stays off until the export context turns it back on. */
    public final void exportRows() {
        exportEnabled = false;
        getActivity().invalidateOptionsMenu();
        new CalendarExportTask(new ExportContext(this)).execute();
    }

    /** Saves the shown teams as a preset of this school (name given in the save dialog). */
    public class SaveScheduleTask extends AsyncTask<GroupSpec, Void, Boolean> {
        public final ViewSchedulesFragment fragment = ViewSchedulesFragment.this;
        public final DialogInterface progress;

        public SaveScheduleTask(DialogInterface progress) {
            this.progress = progress;
        }

        @Override
        public Boolean doInBackground(GroupSpec... specs) {
            try {
                new PresetDatabaseHelper(getActivity()).savePreset(specs[0].name, specs[0].schedules, setupSettings.getGenieId(), setupSettings.getSchoolId());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean saved) {
            if (progress != null) {
                progress.dismiss();
            }
            if (!isAdded()) {
                return;
            }
            if (saved) {
                DialogHelper.showConfirmDialog(getActivity(), "", "Saved", "OK", null, new FinishAfterDismissListener(this), null);
            } else {
                DialogHelper.showConfirmDialog(getActivity(), getString(R.string.error), getString(R.string.failed), "OK", null, new DismissOnClickListener(fragment), null);
            }
        }
    }

    /** The list's rows: the public schedule rows, with links opened through this fragment. */
    public static class ScheduleSectionAdapter extends ScheduleAdapter {
        public final ViewSchedulesFragment fragment;

        public ScheduleSectionAdapter(ViewSchedulesFragment fragment) {
            super(fragment.getActivity(), fragment.rows);
            this.fragment = fragment;
        }

        @Override
        public View getSectionItemView(int section, int position, View convertView, ViewGroup parent, int viewType) {
            selectedPosition = fragment.selectedHash;
            return super.getSectionItemView(section, position, convertView, parent, viewType);
        }

        @Override
        public View.OnClickListener linkListener(MobCalendarObj event, int linkType) {
            return new CalendarDateClickListener(this, event, linkType);
        }
    }

    /** Told when the detail dialog closes: the row loses its highlight. */
    public static class AdapterListener implements ScheduleDetailFragment.DismissCallback {
        public final ViewSchedulesFragment fragment;

        public AdapterListener(ViewSchedulesFragment fragment) {
            this.fragment = fragment;
        }
    }
}
