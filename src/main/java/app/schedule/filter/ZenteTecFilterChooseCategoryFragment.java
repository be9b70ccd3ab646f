/*
 * Shows an expandable list of calendar categories and their subcategories loaded from the server,
 * lets the user tick any of them, and then opens ViewSchedulesFragment with the matching
 * schedules. The fragment and its CategoryListAdapter share one categories list, so the loader
 * result copied into it in onLoadFinished is what the adapter draws. The adapter keeps its own
 * selectedIds list. The apply menu item joins those ids, stores them in filterPrefs and starts
 * SubmitCategoriesTask. That task reads the ids back from filterPrefs, fetches the schedules and
 * joins their agl values into the next fragment's arguments.
 */
package app.schedule.filter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import app.client.ApiClient;
import app.client.UserListResult;
import app.model.CategoryItem;
import app.model.ListItem;
import app.model.ScheduleItem;
import app.prefs.PublicCategory;
import app.prefs.SetupSettings;
import app.schedule.ViewSchedulesFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;

import dispatch.FragmentTransactions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZenteTecFilterChooseCategoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<UserListResult> {

	/**
	 * The only loader id this fragment handles; onCreateLoader returns null for any other id.
	 */
	public static final int loaderId = 0;

	/**
	 * The same instance is handed to the adapter in onCreateView, so filling it in onLoadFinished
	 * and calling notifyDataSetChanged is enough to show the data.
	 */
	public ArrayList<CategoryItem> categories;
	public ExpandableListView categoryListView;
	public CategoryListAdapter adapter;
	/**
	 * Assigned in onCreateOptionsMenu; SubmitCategoriesTask changes its title and enabled state
	 * while a submit is running.
	 */
	public MenuItem applyItem;

	public SetupSettings schoolSession;
	public PublicCategory filterPrefs;

	public LoadingLayout loadingLayout;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setHasOptionsMenu(true);
		schoolSession = new SetupSettings(getActivity());
		filterPrefs = new PublicCategory(getActivity());
		// Stored filter values are cleared each time the fragment is created, before onCreateView
		// reads the category id below.
		filterPrefs.clear();

		categories = new ArrayList<CategoryItem>();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_publicschedulefilterchoosecategory, null);

		if ((getActivity() != null) && (getActivity().getActionBar() != null)) {
			getActivity().getActionBar().setTitle(R.string.choose_category);
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			getActivity().getActionBar().setHomeButtonEnabled(true);
		}

		categoryListView = view.findViewById(R.id.fragment_publicschedulefilterchoosecategory_list);
		loadingLayout = view.findViewById(R.id.fragment_publicschedulefilterchoosecategory_loadinglayout);

		// In Java, "".split(",") yields [""], so the empty check keeps an empty id out of the
		// selection. A stored "4,7" becomes ["4", "7"].
		final ArrayList<String> selectedCategoryIds = (filterPrefs.getFilterCategoryId().isEmpty() ? new ArrayList<String>()
				: new ArrayList<String>(Arrays.asList(filterPrefs.getFilterCategoryId().split(","))));
		// The adapter copies selectedCategoryIds; from here on, ticking boxes changes only
		// adapter.selectedIds.
		adapter = new CategoryListAdapter(categories, selectedCategoryIds);
		categoryListView.setAdapter(adapter);

		loadingLayout.showProgress();

		final LoaderManager loaderManager = getLoaderManager();

		final Bundle args = new Bundle();
		// This flag is passed to the ApiClient constructor in loadInBackground.
		args.putBoolean("bundleIsRefreshFromServer", false);
		loaderManager.initLoader(loaderId, args, this);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Removes items already in the menu before inflating this fragment's menu, so they don't
		// appear twice.
		menu.clear();
		inflater.inflate(R.menu.menu_fragment_publicschedulefilterchoosecategory, menu); // Add menu items to the menu

		applyItem = menu.findItem(R.id.menu_fragment_publicschedulefilterchoosecategory_apply);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_fragment_publicschedulefilterchoosecategory_apply:
			// Applying with nothing ticked only shows a toast; prefs and the task are left
			// untouched.
			if (adapter.selectedIds.isEmpty()) {
				Toast.makeText(getContext(), R.string.please_choose_category, Toast.LENGTH_SHORT).show();
			} else {
				// Joins the ids with commas, for example ["4", "7", "12"] gives "4,7,12", with no
				// trailing comma.
				final StringBuilder sb = new StringBuilder();
				for (int i = 0; i < adapter.selectedIds.size(); i++) {
					sb.append(adapter.selectedIds.get(i));
					if ((i + 1) < adapter.selectedIds.size())
						sb.append(",");
				}

				// Stored before the task starts, because doInBackground passes
				// filterPrefs.getFilterCategoryId() to the schedule request.
				filterPrefs.editor.putString("publicFilterCategoryId", sb.toString());
				filterPrefs.editor.commit();
				new SubmitCategoriesTask().execute();
			}

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public Loader<UserListResult> onCreateLoader(final int id, final Bundle args) {
		Loader<UserListResult> loader = null;

		if (id == loaderId) {
			loader = new AsyncTaskLoader<UserListResult>(getActivity()) {

				@Override
				public UserListResult loadInBackground() {
					// args is never null here, because both initLoader and the retry path pass a
					// Bundle.
					final Boolean isRefreshFromServer = args.getBoolean("bundleIsRefreshFromServer");
					final ApiClient client = new ApiClient(getActivity(), isRefreshFromServer);

					final String genieId = schoolSession.getGenieId();
					final String schoolId = schoolSession.getSchoolId();

					try {
						final HashMap<String, String> params = new HashMap<String, String>();
						params.put("mob_conf_genie", genieId);
						params.put("mob_school_id", schoolId);

						// If the response is not a JSONArray, the cast throws and the catch below
						// reports the error.
						final JSONArray categories = (JSONArray) client.parseResponse(client.request("mobGetCalendarCategoryList", params));

						for (int i = 0; i < categories.length(); i++) {
							final JSONObject categoryObject = categories.getJSONObject(i);
							// optString returns "" for a missing field, so a category with no id
							// or name still becomes an item.
							final CategoryItem categoryItem = new CategoryItem(categoryObject, categoryObject.optString("mob_category_id"),
									categoryObject.optString("mob_category_name"));

							// Only one level of nesting is read: any mob_sub_category inside a
							// subcategory is ignored.
							final JSONArray subCats = categoryObject.optJSONArray("mob_sub_category");
							if (subCats != null) {
								for (int j = 0; j < subCats.length(); j++) {
									final JSONObject subCat = subCats.optJSONObject(j);
									if (subCat != null) {
										categoryItem.subCategories.add(
												new CategoryItem(subCat, subCat.optString("mob_category_id"), subCat.optString("mob_category_name")));
									}
								}
							}

							// Top-level categories are collected in listResult.users; their
							// subcategories travel inside each item.
							client.listResult.users.add(categoryItem);
						}

						client.listResult.success = true;
					} catch (final Exception e) {
						// Any failure, such as bad JSON, a failed cast or a request error, goes to
						// reportListError, and success is not set to true.
						client.reportListError(e);
					}

					return client.listResult;
				}
			};
		}

		if (loader != null) {
			// A bare AsyncTaskLoader does not start by itself, so forceLoad is needed to begin
			// loadInBackground.
			loader.forceLoad();
		}

		return loader;
	}

	@Override
	public void onLoadFinished(final Loader<UserListResult> loader, final UserListResult data) {
		if (loader.getId() == loaderId) {
			// A successful load with zero categories shows a message without a retry action (null
			// listener).
			if (data.success) {
				if (data.users.size() > 0) {
					categories.clear();
					for (final ListItem item : data.users) {
						// The cast holds because loadInBackground adds only CategoryItem objects
						// to users.
						categories.add((CategoryItem) item);
					}
					adapter.notifyDataSetChanged();

					loadingLayout.hideAll();
				} else {
					loadingLayout.showMessage(getString(R.string.no_results_found), null);
				}
			} else {
				// 2 = parse error, 3 = timeout, 1 = no connection
				if (data.code == 2) {
					showErrorWithRetry(getString(R.string.parse_failed));
				} else if (data.code == 3) {
					showErrorWithRetry(getString(R.string.timeout));
				} else if (data.code == 1) {
					showErrorWithRetry(getString(R.string.no_connection));
				} else {
					showErrorWithRetry(getString(R.string.unknown));
				}
			}
		}
	}

	public void showErrorWithRetry(final String message) {
		loadingLayout.showMessage(message, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final LoaderManager loaderManager = getLoaderManager();

				final Bundle args = new Bundle();
				args.putBoolean("bundleIsRefreshFromServer", false);
				// restartLoader throws away the previous result and goes through onCreateLoader
				// again, so a new request is made.
				loaderManager.restartLoader(loaderId, args, ZenteTecFilterChooseCategoryFragment.this).forceLoad();
			}
		});
	}

	@Override
	public void onLoaderReset(final Loader<UserListResult> loader) {
	}

	/**
	 * Fetches the schedules for the stored category ids and then opens ViewSchedulesFragment, or
	 * shows the server's message if the fetch fails.
	 */
	public class SubmitCategoriesTask extends AsyncTask<Void, Void, UserListResult> {
		@Override
		public void onPreExecute() {
			applyItem.setTitle("Submitting...");
			// Disabling the item stops a second submit while this one is running; onPostExecute
			// enables it again.
			applyItem.setEnabled(false);
		}

		@Override
		public UserListResult doInBackground(final Void... params) {
			final ApiClient client = new ApiClient(getActivity(), false);

			return client.getPublicAglSchedules(schoolSession.getGenieId(), schoolSession.getSchoolId(), filterPrefs.getFilterCategoryId());
		}

		@Override
		public void onPostExecute(final UserListResult result) {
			applyItem.setTitle("View"); // reset
			applyItem.setEnabled(true); // reset

			if (result.success) {
				final StringBuilder aglBuilder = new StringBuilder();
				// Joins the schedules' agls, e.g. "10_1_1,11_2_1". No schedules gives an
				// empty string.
				for (int i = 0; i < result.users.size(); i++) {
					// Each result entry is read as a ScheduleItem, and only its agl field is used.
					final ScheduleItem item = (ScheduleItem) result.users.get(i);

					aglBuilder.append(item.agl);
					if ((i + 1) < result.users.size())
						aglBuilder.append(",");
				}
				// The background work may finish after the fragment is detached or its state is
				// saved. In those cases the transaction is skipped, because committing after the
				// state is saved throws IllegalStateException.
				if ((getActivity() != null) && (getFragmentManager() != null) && !getFragmentManager().isStateSaved()) {
					final Fragment newFragment = new ViewSchedulesFragment();
					final Bundle args = new Bundle();
					args.putBoolean("filter_category", true);
					args.putString("paramAGL", aglBuilder.toString()); // <<<======================== PARAM: AGL
					newFragment.setArguments(args);

					final FragmentTransaction ft = FragmentTransactions
							.beginAnimatedTransaction(getActivity().getSupportFragmentManager(), R.anim.slide_in_from_right,
									R.anim.slide_out_to_left, R.anim.slide_in_from_left,
									R.anim.slide_out_to_right);
					// Replaces the whole content area and adds the change to the back stack, so
					// pressing back returns to this list.
					ft.replace(android.R.id.content, newFragment, null);
					ft.addToBackStack(null);
					ft.commit();
				}
			} else {
				// No toast is shown once the activity is gone or finishing.
				if ((getActivity() != null) && !getActivity().isFinishing()) {
					Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// /-------------------------------------------------------------------------------------------------------------------- adapters

	public class CategoryListAdapter extends BaseExpandableListAdapter {
		/**
		 * The fragment's categories list itself, not a copy.
		 */
		public ArrayList<CategoryItem> categories;
		public ArrayList<String> selectedIds;

		public CategoryListAdapter(final ArrayList<CategoryItem> categories, final ArrayList<String> selectedIds) {
			this.categories = categories;
			// Copies the ids so that ticking boxes never changes the list passed in.
			this.selectedIds = new ArrayList<String>();
			this.selectedIds.addAll(selectedIds);
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_publicschedulefilterchoosecategory_list_item, null);
			}

			final TextView label = convertView.findViewById(R.id.fragment_publicschedulefilterchoosecategory_list_item_label);
			final CheckBox checkbox = convertView.findViewById(R.id.fragment_publicschedulefilterchoosecategory_list_item_checked);

			final CategoryItem item = categories.get(groupPosition);

			label.setText(item.categoryName);
			// Recycled views still have the listener from their previous row. Detaching it before
			// setChecked stops the selection of the old row from changing.
			checkbox.setOnCheckedChangeListener(null);
			// The tag tells the shared checkedChangeListener which item this box belongs to.
			checkbox.setTag(item);
			checkbox.setChecked(selectedIds.contains(item.categoryId));
			checkbox.setOnCheckedChangeListener(checkedChangeListener);

			return convertView;
		}

		@Override
		public long getChildId(final int groupPosition, final int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_publicschedulefilterchoosecategory_list_item, null);
			}

			final TextView label = convertView.findViewById(R.id.fragment_publicschedulefilterchoosecategory_list_item_label);
			final CheckBox checkbox = convertView.findViewById(R.id.fragment_publicschedulefilterchoosecategory_list_item_checked);

			// Child rows use the same layout and listener as groups; only the item comes from the
			// group's subCategories.
			final CategoryItem item = categories.get(groupPosition).subCategories.get(childPosition);

			label.setText(item.categoryName);
			checkbox.setOnCheckedChangeListener(null);
			checkbox.setTag(item);
			checkbox.setChecked(selectedIds.contains(item.categoryId));
			checkbox.setOnCheckedChangeListener(checkedChangeListener);

			return convertView;
		}

		@Override
		public long getGroupId(final int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which change whenever categories is refilled.
			return false;
		}

		@Override
		public boolean isChildSelectable(final int groupPosition, final int childPosition) {
			return true;
		}

		@Override
		public int getChildrenCount(final int groupPosition) {
			return categories.get(groupPosition).subCategories.size();
		}

		@Override
		public Object getGroup(final int groupPosition) {
			return categories.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return categories.size();
		}

		@Override
		public Object getChild(final int groupPosition, final int childPosition) {
			return categories.get(groupPosition).subCategories.get(childPosition);
		}

		/**
		 * Shared by every group and child checkbox. Ticking an item adds its own id and all its
		 * direct subcategory ids, skipping any already present. Unticking removes them. For
		 * example, ticking group 4 with children 5 and 6 gives [4, 5, 6], and then unticking child
		 * 5 gives [4, 6]. The group stays ticked. A child has no subCategories, so only its own id
		 * changes.
		 */
		public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				final CategoryItem item = (CategoryItem) buttonView.getTag();

				if (isChecked) {
					if (!selectedIds.contains(item.categoryId)) {
						selectedIds.add(item.categoryId);
					}

					for (final CategoryItem item2 : item.subCategories) {
						if (!selectedIds.contains(item2.categoryId)) {
							selectedIds.add(item2.categoryId);
						}
					}
				} else {
					// remove(Object) deletes a single occurrence, which is enough because the adds
					// above never insert duplicates.
					selectedIds.remove(item.categoryId);

					for (final CategoryItem item2 : item.subCategories) {
						selectedIds.remove(item2.categoryId);
					}
				}

				// Redraws all rows so that child checkboxes show a change made through their
				// group.
				CategoryListAdapter.this.notifyDataSetChanged();
			}
		};
	}

}
