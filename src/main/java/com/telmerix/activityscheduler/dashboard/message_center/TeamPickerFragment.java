/*
 * Lets the user tick any number of teams for a given school year and season, and reports the
 * chosen team codes to a listener after every change. onCreateView reads the preselected codes,
 * year and season from the arguments, wires the list and the check-all and clear-all buttons, and
 * starts loader 0 with a server fetch; a pull refresh restarts the load as loader 1.
 * onLoadFinished fills TeamAdapter, checking the rows whose code is preselected, or every row when
 * no preselection was passed, and then sorts them. Row taps, checkbox changes and the two buttons
 * all change the items' checked flags and end in notifySelectionChanged. That method rebuilds
 * selectedTeams and tells the listener whether every team is chosen.
 */
package com.telmerix.activityscheduler.dashboard.message_center;

import android.content.Context;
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
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;

import app.client.ApiClient;
import app.client.UserResult;
import app.attendance2.DateSortComparator;
import app.contacts.HistoryRetryListener;
import androidx.loader.content.AsyncTaskLoader;
import app.messagecenter.model.ItemLists;
import app.messagecenter.model.NameValuePair;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import java.util.ArrayList;
import java.util.Collections;

public class TeamPickerFragment extends Fragment implements LoaderCallbacks<UserResult>,
										OnClickListener,OnItemClickListener {

	public static final int INITIAL_VALUE = 0;

	/**
	 * Team codes. Null means no preselection, so the next load checks every team. When a listener
	 * is set, notifySelectionChanged replaces this list with the codes of the checked rows.
	 */
	public ArrayList<String> selectedTeams;
	/**
	 * Set after each successful load from the unsorted list the server returned. A refresh
	 * compares the next result against it.
	 */
	public ArrayList<NameValuePair> previousTeams;
	public String schoolYear;
	public String season;
	public SetupSettings userSession;
	public UserSettings schoolSession;

	public PullToRefreshListView listView;
	public LoadingLayout loadingLayout;
	public TeamAdapter adapter;
	public Button checkAllButton, clearAllButton;
	public OnTeamsChangedListener selectionListener;

	public interface OnTeamsChangedListener {
		public void onTeamsSelected(ArrayList<String> teamIds,
				Boolean isEveryTeam);
	}

	/**
	 * Holds one TeamItem per row. The checked flags here are what every selection report is built
	 * from.
	 */
	public class TeamAdapter extends BaseAdapter implements OnCheckedChangeListener {

		public ArrayList<TeamItem> items = new ArrayList<TeamAdapter.TeamItem>();

		public void addItem(NameValuePair team, Boolean checked) {
			TeamItem item = new TeamItem();
			item.team = team;
			item.checked = checked;
			items.add(item);
		}

		/**
		 * Returns the checked teams in current display order, or an empty list when none is
		 * checked.
		 */
		public ArrayList<NameValuePair> getSelectedTeams() {
			ArrayList<NameValuePair> selectedTeams = new ArrayList<NameValuePair>();
			for (TeamItem item : this.items) {
				if (item.checked)
					selectedTeams.add(item.team);
			}
			return selectedTeams;
		}

		public TeamItem getItemAt(int i) {
			return (TeamItem) items.get(i);
		}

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
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(
						R.layout.fragment_select_team_list_item, parent, false);
			}

			TeamItem holder = items.get(position);
			NameValuePair team = holder.team;

			TextView titleTextView = convertView
					.findViewById(R.id.fragment_select_team_list_item_label);

			CheckBox checkedImage = convertView
					.findViewById(R.id.fragment_select_team_list_item_checked);

			titleTextView.setText(team.value);
			// The listener is detached before setChecked so that binding a recycled checkbox to
			// this row does not fire onCheckedChanged and overwrite another row's flag.
			checkedImage.setOnCheckedChangeListener(null);
			checkedImage.setChecked(holder.checked);
			// The tag carries the row index that onCheckedChanged uses to find the item.
			checkedImage.setTag(position);
			checkedImage.setOnCheckedChangeListener(this);

			return convertView;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// A direct checkbox toggle updates its item and reports the new selection. The list is
			// not redrawn because the box already shows the new state.
			Integer index = (Integer) buttonView.getTag();
			TeamItem holder = getItemAt(index);
			holder.checked = isChecked;
			items.set(index, holder);
			notifySelectionChanged();
		}

		public class TeamItem {
			public NameValuePair team;
			public Boolean checked;
		}
	}

	/**
	 * Builds the loader bundle; only the refreshFromServer flag goes into it.
	 */
	public static Bundle createLoaderArgs(TeamPickerFragment fragment, Boolean refreshFromServer) {
		Bundle args = new Bundle();
		args.putBoolean("loaderBundleRefreshFromServer", refreshFromServer);
		return args;
	}

	public Loader<UserResult> onCreateLoader(int id,
			final Bundle args) {

		// Only loader 0 hides the buttons and shows progress; a pull refresh leaves the list and
		// buttons in place.
		if (id == INITIAL_VALUE) {
			setButtonsVisible(false);
			loadingLayout.showProgress();
		}

		Loader<UserResult> loader = new AsyncTaskLoader<UserResult>(
				getActivity()) {

			@Override
			public UserResult loadInBackground() {
				
				// Admins send an empty user id; other users send their coach id with the request.
				String userId="";
				if(!schoolSession.isAdmin()){
					userId=schoolSession.getCoachId();
				}
				
				ApiClient client = new ApiClient(getActivity(),args.getBoolean("loaderBundleRefreshFromServer"));
				return client.getMcTeams(userSession.getGenieId(), userSession.getSchoolId(),
						schoolSession.getId(), schoolYear, season, userId);
			}
		};
		loader.forceLoad();
		return loader;
	}

	public void onLoadFinished(Loader<UserResult> loader,
			UserResult result) {

		listView.onRefreshComplete();
		loadingLayout.hideAll();

		if (result.success) {
			setButtonsVisible(true);
			// The teams come from the firstItems list of the result's ItemLists payload.
			ArrayList<NameValuePair> users = ((ItemLists) result.user).firstItems;
			adapter.items.clear();
			if (users.size() > 0) {
				for (NameValuePair av : users) {
					// With a preselection, rows whose code is in it start checked and the rest
					// start unchecked. Without one (null), every row starts checked.
					if (selectedTeams != null) {
						if (selectedTeams.contains(av.code)) {
							adapter.addItem(av, true);
							continue;
						}
						adapter.addItem(av, false);
					} else
						adapter.addItem(av, true);
				}
				// Sorting comes after the flags are set, so each flag stays with its team. Row
				// indices then follow the sorted order.
				Collections.sort(adapter.items,DateSortComparator.BY_CONTACT_NAME);
			} else {
				// An empty team list shows a message over the list, with HistoryRetryListener as
				// its action. The buttons stay visible.
				loadingLayout.showMessage(getString(R.string.strings_fragment_select_team_noTeam), new HistoryRetryListener(this));

			}
			adapter.notifyDataSetChanged();
			// Only a pull refresh toasts. The check compares the server's unsorted list with
			// previousTeams, which holds the same unsorted form.
			if (loader.getId() == 1) {
				if (!previousTeams.equals(users)) {
					Toast.makeText(getActivity(),
							R.string.your_data_has_been_updated,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(),
							R.string.your_data_is_up_to_date, Toast.LENGTH_SHORT)
							.show();
				}
			}
			previousTeams = new ArrayList<NameValuePair>(users);
			listView.setMode(Mode.PULL_FROM_START);
		} else {
			setButtonsVisible(false);
			// If rows are already on screen, the error is a toast; otherwise the message replaces
			// the list and offers a retry.
			if (adapter.getCount() > 0) {
				showLoadError(result, true);
			} else {
				showLoadError(result, false);
			}
		}
	}

	public final void showLoadError(UserResult result, Boolean isDataLoaded) {
		// Maps the result code to a message: 1 is no connection, 2 is a parse failure, 3 is a
		// timeout, 0 shows the result's own message text, and any other value is unknown.
		if (result.code == 2)
			showMessage(getString(R.string.parse_failed), isDataLoaded);
		else if (result.code == 3)
			showMessage(getString(R.string.timeout), isDataLoaded);
		else if (result.code == 1)
			showMessage(getString(R.string.no_connection), isDataLoaded);
		else if (result.code == 0)
			showMessage(result.message, isDataLoaded);
		else
			showMessage(getString(R.string.unknown), isDataLoaded);
	}

	public void showMessage(String message, Boolean showToast) {
		if (showToast)
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		else
			loadingLayout.showMessage(message, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry reuses loader 0 with a forced server fetch, which brings back the
					// progress view and hides the buttons.
					getLoaderManager().restartLoader(INITIAL_VALUE,
							createLoaderArgs(TeamPickerFragment.this, true), TeamPickerFragment.this);
				}
			});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions run one ahead of adapter indices, so position 1 is items[0]. The tap flips the
		// flag and redraws so the checkbox follows.
		TeamAdapter.TeamItem item = adapter.items.get(position - 1);
		item.checked = !item.checked;
		adapter.items.set(position - 1, item);
		adapter.notifyDataSetChanged();
		notifySelectionChanged();
	}

	@Override
	public void onLoaderReset(Loader<UserResult> loader) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Creates the settings objects whose ids the loader sends. They must exist before
		// onCreateView starts the first load.
		userSession = new SetupSettings(getActivity());
		schoolSession = new UserSettings(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_select_team, container, false);

		// getStringArrayList returns null when bundleTeam is absent, which makes the first load
		// check every team.
		selectedTeams = getArguments().getStringArrayList("bundleTeam");
		schoolYear = getArguments().getString("bundleSchoolYear");
		season = getArguments().getString("bundleSeason");

		listView = v
				.findViewById(R.id.fragment_select_team_list);

		loadingLayout = v.findViewById(R.id.fragment_select_team_loadinglayout); 

		checkAllButton = v
				.findViewById(R.id.fragment_select_team_checkall);
		clearAllButton = v
				.findViewById(R.id.fragment_select_team_clearall);

		checkAllButton.setOnClickListener(this);
		clearAllButton.setOnClickListener(this);
		adapter = new TeamAdapter();

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Pull refresh stays off until a load succeeds; onLoadFinished then switches the list to
		// PULL_FROM_START.
		listView.setMode(Mode.MANUAL_REFRESH_ONLY);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getLoaderManager().restartLoader(1, createLoaderArgs(TeamPickerFragment.this, true), TeamPickerFragment.this);
			}
		});

		Bundle args = new Bundle();
		// The first load already asks the client to fetch from the server.
		args.putBoolean("loaderBundleRefreshFromServer", true);
		getLoaderManager().initLoader(0, args, this);
		return v;
	}

	public final void setButtonsVisible(Boolean isVisible) {
		if (isVisible) {
			checkAllButton.setVisibility(View.VISIBLE);
			clearAllButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the space the buttons take, so the layout does not
			// shift while loading.
			checkAllButton.setVisibility(View.INVISIBLE);
			clearAllButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// Check all and clear all set every flag and redraw. Any click handled here ends with the
		// listener being notified.
		if (view == checkAllButton) {
			for (TeamAdapter.TeamItem item : adapter.items) {
				item.checked = true;
			}
			adapter.notifyDataSetChanged();

		} else if (view == clearAllButton) {
			for (TeamAdapter.TeamItem item : adapter.items) {
				item.checked = false;
			}
			adapter.notifyDataSetChanged();
		}
		notifySelectionChanged();
	}

	/**
	 * Rebuilds selectedTeams from the checked rows and passes isEveryTeam as true when every row
	 * is checked. For example, 5 of 5 checked gives true, 4 of 5 gives false, and an empty list
	 * gives true since 0 equals 0. Without a listener, nothing is rebuilt.
	 */
	public final void notifySelectionChanged() {
		if (selectionListener != null) {
			selectedTeams = new ArrayList<String>();
			for (NameValuePair team : adapter.getSelectedTeams()) {
				selectedTeams.add(team.code);
			}
			selectionListener.onTeamsSelected(selectedTeams, adapter.getCount() == adapter
					.getSelectedTeams().size());
		}
	}

}
