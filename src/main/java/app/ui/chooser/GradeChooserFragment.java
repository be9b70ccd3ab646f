/*
 * Shows a searchable list of grades for the session's school, and writes the chosen grade into the
 * host screen's filter settings. onCreateView sets up the action bar, creates the session
 * settings, shows progress and starts loader LOADER_ID. onCreateLoader builds a loader that sends
 * the grade-list request, parses the JSON reply into GradeItem objects and returns the client's
 * list result. onLoadFinished keeps the full list in items and binds a GradeAdapter, or shows an
 * empty or error message. onQueryTextChange rebuilds the adapter from items, and onItemClick reads
 * from that current adapter.
 */
package app.ui.chooser;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsFilterActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.client.ApiClient;
import app.client.UserListResult;
import model.GradeItem;
import app.model.ListItem;
import app.prefs.SetupSettings;

public class GradeChooserFragment extends Fragment implements LoaderManager.LoaderCallbacks<UserListResult>,
        AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener {
    public static final int LOADER_ID = 0;
    public LoadingLayout loadingLayout;
    public ListView listView;
    /**
     * Loader id mapped to true while that loader is running: set in onCreateLoader and reset to
     * false at the end of onLoadFinished.
     */
    public HashMap<Integer, Boolean> loadingFlags;
    /**
     * Replaced on every successful load and every query change; onItemClick indexes into it, so
     * positions match the visible rows.
     */
    public GradeAdapter adapter;
    public EmergencyContactsFilterActivity filterActivity;
    /**
     * Full, unfiltered grade list from the last successful load; it stays null until then, and
     * filtering is skipped while it is null.
     */
    public ArrayList<ListItem> items;
    /**
     * Created in onCreateView; the loader reads the two ids from it on a background thread, so the
     * view must exist before loading starts.
     */
    public SetupSettings session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and adds the search field.
        setHasOptionsMenu(true);
        loadingFlags = new HashMap<>();
    }

    @Override
    public Loader<UserListResult> onCreateLoader(final int id, final Bundle args) {
        loadingFlags.put(id, true);
        Loader<UserListResult> loader = new AsyncTaskLoader<UserListResult>(getActivity()) {
            // Set when the loader is stopped, so the next onStartLoading refetches rather than
            // keeping stale results.
            public Boolean reloadPending = false;

            @Override
            public UserListResult loadInBackground() {
                // The refresh flag comes from the Bundle given to initLoader or restartLoader;
                // both callers here put true.
                ApiClient api = new ApiClient(getActivity(), args.getBoolean("bundleIsRefreshFromServer"));
                String genieId = session.getGenieId();
                String schoolId = session.getSchoolId();

                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("mob_conf_genie", genieId);
                    params.put("mob_school_id", schoolId);

                    // The two session ids are sent under the keys mob_conf_genie and
                    // mob_school_id.
                    String response = api.request("mobGetGradeListBySchoolId", params);

                    // The parsed reply must be a JSONArray; any other type throws
                    // ClassCastException, which the catch below turns into a reported error.
                    JSONArray result = (JSONArray) api.parseResponse(response);

                    GradeItem item;
                    // Each array element becomes a GradeItem built from the element's raw JSON
                    // text and its mob_grade and mob_grade_name strings. A missing key makes
                    // getString throw, which ends the loop early; items already added stay in
                    // api.listResult.users.
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject r = result.getJSONObject(i);
                        item = new GradeItem(
                                r.toString(),
                                r.getString("mob_grade"),
                                r.getString("mob_grade_name")
                        );
                        api.listResult.users.add(item);
                    }
                    // Set only after every element has parsed, so an exception anywhere skips it.
                    api.listResult.success = true;
                } catch (Exception e) {
                    // Every failure, whether in the request, the cast or the parsing, goes to
                    // reportListError, and the result is returned either way.
                    api.reportListError(e);
                }
                return api.listResult;
            }

            @Override
            public void onStartLoading() {
                super.onStartLoading();
                if (reloadPending) {
                    forceLoad();
                    reloadPending = false;
                }
            }

            @Override
            public void onStopLoading() {
                reloadPending = true;
                super.onStopLoading();
            }

        };
        // Starts the fetch at once, because a new loader's reloadPending is false and
        // onStartLoading would not force it.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.setup, menu);
        // Get the search menu item
        MenuItem searchItem = menu.findItem(R.id.setup_action_search);
        // Get the AutoCompleteTextView of the SearchView
        int autoCompleteTextViewID = getResources().getIdentifier("android:id/search_src_text", null, null);
        // The framework's search text field is found by its identifier so its keyboard action can
        // be set.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        // Getting a search view with autocomplete text, sets event listener to it
        AutoCompleteTextView searchAutoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(autoCompleteTextViewID);
        // Set listener, to watch keyboard events on search
        searchAutoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The keyboard shows a Done action; this listener hides the keyboard and returns false, so
        // the default handling still runs.
        searchAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_grade, null);
        // Uses the platform action bar, so the host activity must provide one.
        getActivity().getActionBar().setTitle(R.string.select_grade);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);
        session = new SetupSettings(getActivity());
        //Save a reference to this activity
        filterActivity = (EmergencyContactsFilterActivity) getActivity();
        loadingLayout = (LoadingLayout) view.findViewById(R.id.fragment_choose_grade_loading_layout);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        loadingLayout.showProgress();
        LoaderManager loaderManager = getLoaderManager();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundleIsRefreshFromServer", true);
        // initLoader reuses an existing loader under LOADER_ID, and only otherwise calls
        // onCreateLoader with this bundle.
        loaderManager.initLoader(LOADER_ID, bundle, this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View row, int position, long id) {
        hideKeyboard();
        // Reads from the current adapter because the list may be filtered: with items [Grade 1,
        // Grade 10, Grade 2] and query "1", the adapter holds [Grade 1, Grade 10], and position 1
        // picks Grade 10.
        filterActivity.filterSettings.gradeId = ((GradeItem) adapter.items.get(position)).id;
        filterActivity.filterSettings.gradeName = ((GradeItem) adapter.items.get(position)).name;
        // Leaves this screen once gradeId and gradeName are written.
        filterActivity.onBackPressed();
    }

    @Override
    public void onLoadFinished(Loader<UserListResult> loader, UserListResult result) {
        // An empty successful result shows a message with a null click handler, so no retry is
        // offered.
        if (result.success) {
            this.items = result.users;
            if (items.size() > 0) {
                adapter = new GradeAdapter(result.users);
                listView.setAdapter(adapter);
                loadingLayout.hideAll();
            } else {
                loadingLayout.showMessage(this.getString(R.string.no_results_found), null);
            }
        } else {
            if (loader.getId() == LOADER_ID) {
                // Code 1 shows the no-connection text, 2 the parse-failed text, 3 the timeout
                // text, and any other code the unknown text; each goes through showError with a
                // retry.
                switch (result.code) {
                    case 2:
                        showError(getString(R.string.parse_failed));
                        break;
                    case 3:
                        showError(getString(R.string.timeout));
                        break;
                    case 1:
                        showError(getString(R.string.no_connection));
                        break;
                    default:
                        showError(getString(R.string.unknown));
                }
            }
        }
        // Mark the loader as no longer loading
        loadingFlags.put(loader.getId(), false);
    }

    @Override
    public void onLoaderReset(Loader<UserListResult> loader) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String constraint) {
        // Case-insensitive substring match on the grade name; an empty query matches every item,
        // which restores the full list.
        if (items != null) {
            //Filter the items
            ArrayList<ListItem> filtered = new ArrayList<>();
            for (ListItem item : items) {
                if (((GradeItem) item).name.toLowerCase().contains(constraint.toLowerCase()))
                    filtered.add(item);
            }
            // An empty match still binds an empty adapter, with the no-results message over it.
            if (filtered.size() == 0) {
                loadingLayout.showMessage(GradeChooserFragment.this.getString(R.string.no_results_found), null);
            } else {
                loadingLayout.hideAll();
            }
            adapter = new GradeAdapter(filtered);
            listView.setAdapter(adapter);
        }
        return true;
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Caches a row's label so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView label;
    }

    public void showError(String message) {
        loadingLayout.showMessage(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoaderManager loaderManager = getLoaderManager();
                Bundle bundle = new Bundle();
                bundle.putBoolean("bundleIsRefreshFromServer", true);
                // restartLoader replaces the loader through onCreateLoader, which already forces a
                // load; this forceLoad asks the new loader to load again.
                loaderManager.restartLoader(LOADER_ID, bundle, GradeChooserFragment.this).forceLoad();
            }
        });
    }

    /**
     * Wraps the given list without copying it; row ids are positions.
     */
    public class GradeAdapter extends BaseAdapter {
        public ArrayList<ListItem> items;

        public GradeAdapter(ArrayList<ListItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return (GradeItem) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            // A new row is inflated and tagged only when nothing can be recycled; otherwise the
            // cached holder is read back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GradeItem item = (GradeItem) items.get(position);
            holder.label.setText(item.name);
            return convertView;
        }

    }
}
