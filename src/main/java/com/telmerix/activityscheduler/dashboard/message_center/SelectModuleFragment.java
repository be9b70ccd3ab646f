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
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import app.prefs.UserSettings;

import java.util.ArrayList;

/**
 * Module multi-select list of the message center: the schedule modules the signed-in user holds
 * a permission for (the login's mob_user_permission, kept in UserSettings), preselected from
 * "bundleModule". The ids are the module names as the server spells them; every change goes to
 * listener.
 */
public class SelectModuleFragment extends Fragment implements OnClickListener, OnItemClickListener {

    public ArrayList<String> selectedModules;
    public final ArrayList<String> modules = new ArrayList<>();
    public final ArrayList<Boolean> checked = new ArrayList<>();
    public PullToRefreshListView listView;
    public LoadingLayout loadingLayout;
    public BaseAdapter adapter;
    public Button checkAllButton, clearAllButton;
    public SelectModuleListener listener;

    public interface SelectModuleListener {
        /**
         * By default the selection is kept by the hosting SelectModuleActivity, which returns it
         * when it closes. isAll is true when every module is checked.
         */
        default void onModulesSelected(SelectModuleFragment fragment, ArrayList<String> modules, Boolean isAll) {
            if (fragment.getActivity() instanceof SelectModuleActivity) {
                SelectModuleActivity host = (SelectModuleActivity) fragment.getActivity();
                host.modules = modules;
                host.isAll = isAll;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_team, container, false);
        selectedModules = getArguments().getStringArrayList("bundleModule");

        UserSettings user = new UserSettings(getActivity());
        addModule("School Only", user.getSchoolOnlyPermission());
        addModule("Conference", user.getConferencePermission());
        addModule("Non-Conference", user.getNonConferencePermission());
        addModule("Scores and Standings", user.getScorePermission());
        addModule("Student Eligibility & Information", user.getEcPermission());
        addModule("Rosters", user.getRosterPermission());

        listView = v.findViewById(R.id.fragment_select_team_list);
        loadingLayout = v.findViewById(R.id.fragment_select_team_loadinglayout);
        checkAllButton = v.findViewById(R.id.fragment_select_team_checkall);
        clearAllButton = v.findViewById(R.id.fragment_select_team_clearall);
        checkAllButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return modules.size();
            }

            @Override
            public Object getItem(int position) {
                return modules.get(position);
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
                ((TextView) convertView.findViewById(R.id.fragment_select_team_list_item_label)).setText(modules.get(position));
                CheckBox box = convertView.findViewById(R.id.fragment_select_team_list_item_checked);
                box.setChecked(checked.get(position));
                box.setClickable(false);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The modules come from the saved login, so there is nothing to pull.
        listView.setMode(Mode.DISABLED);
        loadingLayout.hideAll();
        if (modules.isEmpty()) {
            loadingLayout.showMessage(getString(R.string.no_data), null);
        }
        return v;
    }

    public final void addModule(String module, Boolean permitted) {
        if (permitted) {
            modules.add(module);
            checked.add(selectedModules != null && selectedModules.contains(module));
        }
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
        selectedModules = new ArrayList<>();
        for (int i = 0; i < modules.size(); i++) {
            if (checked.get(i)) {
                selectedModules.add(modules.get(i));
            }
        }
        if (listener != null) {
            listener.onModulesSelected(this, selectedModules, selectedModules.size() == modules.size());
        }
    }
}
