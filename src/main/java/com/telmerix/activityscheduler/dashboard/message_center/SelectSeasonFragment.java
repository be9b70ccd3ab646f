/*
 * Shows the seasons of one school year, fetched in the background through ApiClient, and reports
 * the tapped season to a listener. onCreateView reads the school year and the current selection
 * from the arguments, wires the adapter and starts loader 0. Pulling the list restarts the load as
 * loader 1, which fetches from the server and then says by toast whether the data changed.
 * onLoadFinished rebuilds the rows with an "All" row first, marks the current selection, and keeps
 * the last list in previousSeasons for that comparison. On phones a tap dismisses the dialog; on
 * tablets it moves the check mark instead.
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
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;

import app.client.ApiClient;
import app.client.UserListResult;
import androidx.loader.content.AsyncTaskLoader;
import app.messagecenter.model.StringTriple;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import java.util.ArrayList;

public class SelectSeasonFragment extends DialogFragment implements LoaderCallbacks<UserListResult>,
		OnItemClickListener {

	//constants
	public static final int INITIAL_VALUE = 0;
	//data
	public String[] selectedSeasons;
	/**
	 * Copy of the last successfully loaded season list. A refresh (loader 1) compares the new list
	 * against it to choose which toast to show.
	 */
	public ArrayList<StringTriple> previousSeasons;
	/**
	 * Read from the bundleSchoolYear argument in onCreateView and sent with the season query,
	 * which reads it on the loader's background thread.
	 */
	public String schoolYear;

	//user
	public SetupSettings userSession;
	public UserSettings schoolSession;

	//controls
	public LoadingLayout loadingLayout;
	public Button allButton;
	public PullToRefreshListView listView;
	public SeasonAdapter adapter;
	/**
	 * Set by the host and may stay null, in which case a tap only updates or dismisses the list.
	 */
	public OnSeasonSelectedListener selectionListener;

	public interface OnSeasonSelectedListener {
		public void onSeasonSelected(String seasonCode,
				String seasonDescription);
	}

	/**
	 * Creates the two settings objects whose ids the loader sends with each request. They must
	 * exist before onCreateView starts the loader.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userSession = new SetupSettings(getActivity());
		schoolSession = new UserSettings(getActivity());
		previousSeasons = new ArrayList<StringTriple>();
	}
	@Override
	public Loader<UserListResult> onCreateLoader(int id,
			final Bundle args) {

		// Only the first load (id 0) covers the list with the progress view; a pull refresh (id 1)
		// relies on the list's own refresh indicator.
		if (id == INITIAL_VALUE)
			loadingLayout.showProgress();

		Loader<UserListResult> loader = new AsyncTaskLoader<UserListResult>(
				getActivity()) {

			@Override
			public UserListResult loadInBackground() {
				// The bundle flag tells the client whether to fetch from the server. The initial
				// load passes false; pull refresh and retry pass true.
				ApiClient client = new ApiClient(getActivity(),args.getBoolean("loaderBundleRefreshFromServer"));
				return client.getMcSeasons(userSession.getGenieId(),
						userSession.getSchoolId(), schoolSession.getId(), schoolYear);
			}
		};
		// forceLoad starts the background work at once instead of waiting for a content change.
		loader.forceLoad();
		return loader;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only on phones, and only when shown as a dialog, does the fragment get a title.
		if (!getResources().getBoolean(R.bool.isTablet) && getShowsDialog()) {
			getDialog().setTitle("Select Season");
		}

		View v = inflater.inflate(R.layout.fragment_select_season, container, false);
		schoolYear = getArguments().getString("bundleSchoolYear");
		listView = v
				.findViewById(R.id.fragment_select_season_list);

		loadingLayout = v.findViewById(R.id.fragment_select_season_loadinglayout); 

		allButton = v.findViewById(R.id.fragment_select_season_btnAll);
		allButton.setVisibility(View.GONE);

		// Only element 0 is read later, so the bundleSeason array needs at least one entry. An
		// empty string there stands for "All".
		selectedSeasons = getArguments().getStringArray("bundleSeason");

		adapter = new SeasonAdapter();

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Pull refresh stays off until a load succeeds; onLoadFinished then switches the list to
		// PULL_FROM_START.
		listView.setMode(Mode.MANUAL_REFRESH_ONLY);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Bundle args = new Bundle();
				args.putBoolean("loaderBundleRefreshFromServer", true);
				getLoaderManager().restartLoader(1, args, SelectSeasonFragment.this);
			}
		});

		Bundle args = new Bundle();
		args.putBoolean("loaderBundleRefreshFromServer", false);
		// initLoader reuses a loader 0 that already exists, so its result is delivered again
		// instead of being fetched anew.
		getLoaderManager().initLoader(0, args, this);
		return v; 
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		allButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// Positions reported by the list run one ahead of adapter indices, so position 1 maps to
		// items[0], the "All" row.
		SeasonAdapter.SeasonItem item = adapter.getItemAt(position - 1);
		if (selectionListener != null)
			selectionListener.onSeasonSelected(item.season.first,item.season.second);

		if (!getResources().getBoolean(R.bool.isTablet)) {
			dismiss();
		} else {
			String seasonCode = item.season.first;
			// Exactly the rows whose code equals the tapped code become checked. Tapping "All"
			// (code "") checks only that row.
			for (SeasonAdapter.SeasonItem seasonItem : adapter.items) {
				if (seasonItem.season.first.equals(seasonCode))
					seasonItem.checked = true;
				else
					seasonItem.checked = false;
			}
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onLoadFinished(Loader<UserListResult> loader,
			UserListResult result) {

		listView.onRefreshComplete();
		loadingLayout.hideAll();

		if (result.success) {
			// The result's users list is recast to StringTriple elements. Each triple's first
			// field is the season code that is matched and reported, and its second field is the
			// label shown.
			ArrayList<StringTriple> users = (ArrayList<StringTriple>) (ArrayList) result.users;
			adapter.items.clear();
			// A synthetic "All" row with an empty code always heads the list, so adapter index 0
			// is never a real season.
			StringTriple all = new StringTriple("", "All", "0");
			adapter.addItem(all, false); 
			for (StringTriple av : users) { 		
				// Matching ignores case: a selection of "fall" checks a season coded "FALL".
				if(av.first.equalsIgnoreCase(selectedSeasons[0])){
					adapter.addItem(av, true);
				}else{
					adapter.addItem(av, false);
				}
			}
			// An empty selection means every season. All rows, including "All", are checked, and
			// the All button gets a drawable on its right side.
			if("".equals(selectedSeasons[0])){
				for (SeasonAdapter.SeasonItem item : adapter.items) {
					item.checked = true;
				}
				allButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230966, 0);
			}
			adapter.notifyDataSetChanged();

			// Only a pull refresh (loader 1) reports by toast whether the list differs from the
			// previous load. The comparison is list equality, element by element.
			if (loader.getId() == 1) { 
				if (!previousSeasons.equals(users)) {
					Toast.makeText(getActivity(),
							R.string.your_data_has_been_updated,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(),
							R.string.your_data_is_up_to_date, Toast.LENGTH_SHORT)
							.show();
				}
			}
			// A copy is kept so the next refresh compares against this load.
			previousSeasons = new ArrayList<StringTriple>(users);
			listView.setMode(Mode.PULL_FROM_START);
		} else {
			// If rows are already on screen, the error is a toast and the old rows stay. If the
			// list is empty, a message replaces it, and tapping the message retries.
			if (adapter.getCount() > 0) {
				showLoadError(result, true);
			} else {
				showLoadError(result, false);
			}
		}
	}
	@Override
	public void onLoaderReset(Loader<UserListResult> loader) {
	}
	//methods
	public final void showLoadError(UserListResult result, Boolean isDataLoaded) {
		// Maps the result code to a message: 1 is no connection, 2 is a parse failure, 3 is a
		// timeout, and any other value is unknown.
		if (result.code == 2)
			showMessage(getString(R.string.parse_failed), isDataLoaded);
		else if (result.code == 3)
			showMessage(getString(R.string.timeout), isDataLoaded);
		else if (result.code == 1)
			showMessage(getString(R.string.no_connection), isDataLoaded);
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
					Bundle args = new Bundle();
					args.putBoolean("loaderBundleRefreshFromServer", true);
					// Retry runs as loader 0 again, so the progress view returns, and it forces a
					// server fetch.
					getLoaderManager().restartLoader(INITIAL_VALUE,
							args, SelectSeasonFragment.this);
				}
			});
	}
	/**
	 * Holds one SeasonItem per row in display order, so a row's index is its position in items.
	 */
	public class SeasonAdapter extends BaseAdapter implements OnCheckedChangeListener {
		public ArrayList<SeasonItem> items = new ArrayList<SeasonAdapter.SeasonItem>();
		public void addItem(StringTriple it, Boolean checked) {
			SeasonItem item = new SeasonItem();
			item.season = it;
			item.checked = checked;
			items.add(item);
		}
		public SeasonItem getItemAt(int i) {

			return items.get(i);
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
			// check if the view already exists; if so, no need to inflate again
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(
						R.layout.fragment_select_season_list_item, parent,
						false);
			}

			SeasonItem item = items.get(position);
			StringTriple season = item.season;

			TextView titleTextView = convertView
					.findViewById(R.id.fragment_select_season_list_item_label);

			ImageView checkedImage = convertView
					.findViewById(R.id.fragment_select_season_list_item_checked);

			titleTextView.setText(season.second);
			if (item.checked) {
				// Only checked rows show the check image. Other rows clear it, so a recycled row
				// does not keep an old mark.
				checkedImage.setImageResource(2131230967);
			} else {
				checkedImage.setImageDrawable(null);
			}
			// The tag stores the row index that onCheckedChanged uses to find the item.
			checkedImage.setTag(position);

			return convertView;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Reads the row index stored in the tag by getView and writes the new state onto that
			// item.
			Integer index = (Integer) buttonView.getTag();
			SeasonItem item = getItemAt(index);
			item.checked = isChecked;
			items.set(index, item);
		}
		public class SeasonItem {
			public StringTriple season;
			public Boolean checked;
		}
	}
}
