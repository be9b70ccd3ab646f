package com.telmerix.activityscheduler.dashboard.message_center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import app.client.ApiClient;
import app.client.UserResult;
import app.contacts.ContactsRetryListener;
import app.messagecenter.model.IdLabelPair;
import app.messagecenter.model.ItemLists;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import java.util.ArrayList;

/**
 * School-only activity multi-select list of the message center, the activities the team load
 * returns beside the teams ("school"). Laid out like TeamPickerFragment; every change reports
 * the checked activity ids to selectionListener.
 */
public class ActivityPickerFragment extends Fragment implements LoaderCallbacks<UserResult>,
        OnClickListener, OnItemClickListener {

    public static final int INITIAL_VALUE = 0;

    public ArrayList<String> selectedActivities;
    public String schoolYear;
    public String season;
    public SetupSettings userSession;
    public UserSettings schoolSession;

    public PullToRefreshListView listView;
    public LoadingLayout loadingLayout;
    public final ArrayList<IdLabelPair> items = new ArrayList<>();
    public final ArrayList<Boolean> checked = new ArrayList<>();
    public BaseAdapter adapter;
    public Button checkAllButton, clearAllButton;
    public OnActivitySelectedListener selectionListener;

    /**
     * isAll is true when every row is checked.
     */
    public interface OnActivitySelectedListener {
        void onActivitySelected(ArrayList<String> activityIds, Boolean isAll);
    }

    public static Bundle buildLoaderArgs(ActivityPickerFragment fragment, Boolean refreshFromServer) {
        Bundle args = new Bundle();
        args.putBoolean("loaderBundleRefreshFromServer", refreshFromServer);
        return args;
    }

    @Override
    public Loader<UserResult> onCreateLoader(int id, final Bundle args) {
        loadingLayout.showProgress();
        Loader<UserResult> loader = new AsyncTaskLoader<UserResult>(getActivity()) {
            @Override
            public UserResult loadInBackground() {
                // Admins send an empty user id; other users send their coach id.
                String userId = schoolSession.isAdmin() ? "" : schoolSession.getCoachId();
                ApiClient client = new ApiClient(getActivity(), args.getBoolean("loaderBundleRefreshFromServer"));
                return client.getMcTeams(userSession.getGenieId(), userSession.getSchoolId(),
                        schoolSession.getId(), schoolYear, season, userId);
            }
        };
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<UserResult> loader, UserResult result) {
        listView.onRefreshComplete();
        loadingLayout.hideAll();
        items.clear();
        checked.clear();
        if (result.success) {
            // With no saved selection no activity starts checked.
            for (IdLabelPair activity : ((ItemLists) result.user).secondItems) {
                items.add(activity);
                checked.add(selectedActivities != null && selectedActivities.contains(activity.id));
            }
            if (items.isEmpty()) {
                loadingLayout.showMessage(getString(R.string.no_activities), new ContactsRetryListener(this));
            }
            listView.setMode(Mode.PULL_FROM_START);
        } else {
            loadingLayout.showMessage(result.message, new ContactsRetryListener(this));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<UserResult> loader) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = new SetupSettings(getActivity());
        schoolSession = new UserSettings(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_team, container, false);

        selectedActivities = getArguments().getStringArrayList("bundleSOActivity");
        schoolYear = getArguments().getString("bundleSchoolYear");
        season = getArguments().getString("bundleSeason");

        listView = v.findViewById(R.id.fragment_select_team_list);
        loadingLayout = v.findViewById(R.id.fragment_select_team_loadinglayout);
        checkAllButton = v.findViewById(R.id.fragment_select_team_checkall);
        clearAllButton = v.findViewById(R.id.fragment_select_team_clearall);
        checkAllButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_select_team_list_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.fragment_select_team_list_item_label)).setText(items.get(position).label);
                CheckBox box = convertView.findViewById(R.id.fragment_select_team_list_item_checked);
                box.setChecked(checked.get(position));
                // The row click toggles the item, so the box itself takes no clicks.
                box.setClickable(false);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setMode(Mode.MANUAL_REFRESH_ONLY);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getLoaderManager().restartLoader(INITIAL_VALUE, buildLoaderArgs(ActivityPickerFragment.this, true), ActivityPickerFragment.this);
            }
        });

        getLoaderManager().initLoader(INITIAL_VALUE, buildLoaderArgs(this, true), this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one higher than adapter indexes, as in TeamPickerFragment.
        checked.set(position - 1, !checked.get(position - 1));
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < checked.size(); i++) {
            checked.set(i, view == checkAllButton);
        }
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
    }

    public final void notifySelectionChanged() {
        selectedActivities = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (checked.get(i)) {
                selectedActivities.add(items.get(i).id);
            }
        }
        if (selectionListener != null) {
            selectionListener.onActivitySelected(selectedActivities, selectedActivities.size() == items.size());
        }
    }
}
