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
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj.ContactType;
import app.client.UserListResult;
import app.messagecenter.model.SortableNamedItem;
import app.messaging.tasks.LoadContactTypesTask;
import app.model.ListItem;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Contact multi-select list of the message center: the contact types of every group
 * (mobGetMCContactsTypes, loaded group after group), preselected from "bundleContact". The ids
 * are the contact type ids; every change goes to listener.
 */
public class SelectContactFragment extends Fragment implements LoadContactTypesTask.Callback,
        OnClickListener, OnItemClickListener {
    // The task's getContext() is the fragment's own.

    public ArrayList<String> selectedContacts;
    public ArrayList<SortableNamedItem> items = new ArrayList<>();
    public ArrayList<Boolean> checked = new ArrayList<>();
    /** The groups loaded so far in this round; shown once the last group is in. */
    public ArrayList<SortableNamedItem> loaded = new ArrayList<>();
    public PullToRefreshListView listView;
    public LoadingLayout loadingLayout;
    public BaseAdapter adapter;
    public Button checkAllButton, clearAllButton;
    public SelectContactListener listener;

    public interface SelectContactListener {
        /**
         * By default the selection is kept by the hosting SelectContactActivity, which returns it
         * when it closes. isAll is true when every contact type is checked.
         */
        default void onContactsSelected(SelectContactFragment fragment, ArrayList<String> contacts, Boolean isAll) {
            if (fragment.getActivity() instanceof SelectContactActivity) {
                SelectContactActivity host = (SelectContactActivity) fragment.getActivity();
                host.contacts = contacts;
                host.isAll = isAll;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_team, container, false);
        selectedContacts = getArguments().getStringArrayList("bundleContact");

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
                ((TextView) convertView.findViewById(R.id.fragment_select_team_list_item_label)).setText(items.get(position).sortKey);
                CheckBox box = convertView.findViewById(R.id.fragment_select_team_list_item_checked);
                box.setChecked(checked.get(position));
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
                loadContacts(0);
            }
        });

        loadContacts(0);
        return v;
    }

    /** Loads the contact types of the group at index group of ContactType. */
    public void loadContacts(int group) {
        SetupSettings setup = new SetupSettings(getActivity());
        new LoadContactTypesTask(this, setup.getGenieId(), setup.getSchoolId(),
                new UserSettings(getActivity()).getId(), ContactType.values()[group]).execute();
    }

    @Override
    public void onLoadStarted() {
        loadingLayout.showProgress();
    }

    @Override
    public void onContactTypesLoaded(UserListResult data, @NonNull ContactType type) {
        if (!isAdded()) {
            return;
        }
        if (!data.success) {
            listView.onRefreshComplete();
            loadingLayout.showMessage(data.message, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContacts(0);
                }
            });
            return;
        }
        if (type.ordinal() == 0) {
            loaded = new ArrayList<>();
        }
        ArrayList<SortableNamedItem> group = new ArrayList<>();
        for (ListItem item : data.users) {
            group.add((SortableNamedItem) item);
        }
        Collections.sort(group);
        loaded.addAll(group);
        if (type.ordinal() + 1 < ContactType.values().length) {
            loadContacts(type.ordinal() + 1);
            return;
        }

        listView.onRefreshComplete();
        loadingLayout.hideAll();
        items = loaded;
        checked = new ArrayList<>();
        // With no saved selection no contact type starts checked.
        for (SortableNamedItem item : items) {
            checked.add(selectedContacts != null && selectedContacts.contains(item.label));
        }
        if (items.isEmpty()) {
            loadingLayout.showMessage(getString(R.string.no_contact), null);
        }
        listView.setMode(Mode.PULL_FROM_START);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one higher than adapter indexes: row 0 is the list's pull header.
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
        selectedContacts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (checked.get(i)) {
                selectedContacts.add(items.get(i).label);
            }
        }
        if (listener != null) {
            listener.onContactsSelected(this, selectedContacts, selectedContacts.size() == items.size());
        }
    }
}
