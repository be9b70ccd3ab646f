/*
 * Loads the school's season list in the background, shows it in a searchable list, and hands a
 * tapped season back to the filter screen. onCreateView sets up the session, views and loader. The
 * loader sends the mobGetSeasonList request and turns each JSON object into a Season.
 * onLoadFinished then fills the list or shows an error with a retry action. Typing in the
 * action-bar search narrows the list by season name. A tap writes the season id and name into the
 * host activity's filterSettings and then goes back.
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

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsFilterActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.ListItem;
import app.model.Season;

import org.json.JSONArray;
import org.json.JSONObject;

import app.prefs.SetupSettings;
import app.client.ApiClient;
import app.client.UserListResult;

public class SeasonChooserFragment extends Fragment implements AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener, androidx.loader.app.LoaderManager.LoaderCallbacks<UserListResult> {
    /**
     * The only loader id this fragment uses; error messages are shown only for this id.
     */
    public static final int LOADER_ID = 0;
    public LoadingLayout loadingLayout;
    public ListView listView;
    public SetupSettings userSession;
    public SeasonAdapter adapter;
    public ArrayList<ListItem> seasons;
    public EmergencyContactsFilterActivity filterActivity;

    /**
     * Maps a loader id to whether that load is running: it is set true in onCreateLoader and false
     * in onLoadFinished.
     */
    public HashMap<Integer, Boolean> loadingStates;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        loadingStates = new HashMap<>();
    }

    /**
     * The loader reads userSession on a background thread, so userSession must be set before
     * initLoader runs, which onCreateView does.
     */
    @Override
    public androidx.loader.content.Loader<UserListResult> onCreateLoader(int id, final Bundle args) {
        loadingStates.put(id, true);
        androidx.loader.content.Loader<UserListResult> loader = new androidx.loader.content.AsyncTaskLoader<UserListResult>(getActivity()) {
            // set when loading was stopped, so the next start reloads
            public Boolean pendingLoad = false;
            @Override
            public UserListResult loadInBackground() {
                // Always true, as set by getBundleArgs, and passed straight to ApiClient.
                Boolean bundleIsRefreshFromServer = args.getBoolean("bundleIsRefreshFromServer");

                ApiClient client = new ApiClient(getActivity(), bundleIsRefreshFromServer);
                String deviceInfo = userSession.getGenieId();
                String schoolID = userSession.getSchoolId();

                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("mob_conf_genie", deviceInfo);
                    params.put("mob_school_id", schoolID);
                    // The parsed response is cast to a JSONArray. A different type, a failed
                    // request or a missing key in any element throws and ends in the catch below.
                    JSONArray seasonsJson = (JSONArray) client.parseResponse(client.request("mobGetSeasonList", params));
                    for (int i = 0; i < seasonsJson.length(); i++) {
                        JSONObject jsonObj = seasonsJson.getJSONObject(i);
                        // Keeps the raw JSON text alongside the id, the name and the
                        // current-season field read from the object.
                        Season season = new Season(jsonObj.toString(),
                                jsonObj.getString("mob_season_id"),
                                jsonObj.getString("mob_season_name"),
                                jsonObj.getString("mob_current_season")
                        );
                        client.listResult.users.add(season);
                    }
                    // Reached only after every element has been added; an exception partway
                    // through skips this line.
                    client.listResult.success = true;
                } catch (Exception e) {
                    // Hands the exception to the client, whose listResult, with its error code, is
                    // still returned below.
                    client.reportListError(e);
                }

                return client.listResult;
            }
            // After a stop, the next start fetches again instead of keeping the earlier result.
            @Override
            public void onStartLoading() {
                super.onStartLoading();

                if (pendingLoad) {
                    forceLoad();
                    pendingLoad = false;
                }
            }
            @Override
            public void onStopLoading() {
                pendingLoad = true;
                super.onStopLoading();
            }
        };
        // Starts the first fetch right away rather than waiting for onStartLoading.
        loader.forceLoad();
        return loader;
    }

    /**
     * Maps the result onto the LoadingLayout. A non-empty list shows rows, an empty list shows a
     * message with no retry action, and a failure shows an error that can be retried.
     */
    @Override
    public void onLoadFinished(final androidx.loader.content.Loader<UserListResult> loader, UserListResult data) {
        UserListResult result = data;
        if (result.success) {
            seasons = result.users;

            if (seasons.size() > 0) {
                adapter = new SeasonAdapter(result.users);
                listView.setAdapter(adapter);
                loadingLayout.hideAll();
            } else {
                loadingLayout.showMessage(getString(R.string.no_results_found), null);
            }
        } else {
            if (loader.getId() == LOADER_ID) {
                // Example: code 3 shows the timeout text; any code other than 1, 2 or 3 falls
                // through to the unknown-error text.
                if (result.code == 2) {
                    showError(getString(R.string.parse_failed));
                } else if (result.code == 3) {
                    showError(getString(R.string.timeout));
                } else if (result.code == 1) {
                    showError(getString(R.string.no_connection));
                } else {
                    showError(getString(R.string.unknown));
                }
            }
        }

        // Runs for success and failure alike.
        loadingStates.put(loader.getId(), false);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<UserListResult> loader) {

    }

    /**
     * Inflates the setup menu and wires its search view to this fragment's query callbacks.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setup, menu);

        MenuItem searchItem = menu.findItem(R.id.setup_action_search);
        // Looks up the platform's id for the inner text field of the SearchView, so its keyboard
        // action can be changed to Done.
        int searchPlateId = getResources().getIdentifier("android:id/search_src_text", null, null);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);

        // grab the embedded AutoCompleteTextView of the SearchView and set done behaviour
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(searchPlateId);
        searchTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                hideKeyboard();
                // Returning false lets the default editor handling run after the keyboard is
                // hidden.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_season, null);

        getActivity().getActionBar().setTitle(R.string.select_season);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);

        userSession = new SetupSettings(getActivity());
        filterActivity = (EmergencyContactsFilterActivity) getActivity();

        loadingLayout = (LoadingLayout) view.findViewById(R.id.fragment_choose_season_loading_layout);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);

        // The progress view stays up until onLoadFinished replaces it.
        loadingLayout.showProgress();

        // initLoader reuses an existing loader with this id if there is one; otherwise it calls
        // onCreateLoader.
        getLoaderManager().initLoader(LOADER_ID, getBundleArgs(), this);

        return view;
    }

    /**
     * Every load asks ApiClient to refresh from the server.
     */
    private Bundle getBundleArgs() {
        Bundle args = new Bundle();
        args.putBoolean("bundleIsRefreshFromServer", true);
        return args;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Filters the full seasons list, not the current adapter, so widening or clearing the query
     * brings rows back. Matching is a case-insensitive substring test on seasonName, so an empty
     * query matches everything and "fa" matches "Late Fall". Before the first successful load,
     * seasons is null and nothing changes.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        if (seasons != null) {
            ArrayList<ListItem> filteredUsers = new ArrayList<>();
            for (ListItem item : seasons) {
                Season season = (Season) item;
                if (season.seasonName.toLowerCase().contains(s.toLowerCase())) {
                    filteredUsers.add(season);
                }
            }

            if (filteredUsers.size() == 0) {
                loadingLayout.showMessage(getString(R.string.no_results_found), null);
            } else {
                loadingLayout.hideAll();
            }

            // A new adapter replaces the old one, so onItemClick positions refer to the filtered
            // list.
            adapter = new SeasonAdapter(filteredUsers);
            listView.setAdapter(adapter);
        }

        return true;
    }

    /**
     * Reads from adapter.seasons, the list currently shown, so position i points to the tapped
     * season even after filtering.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        hideKeyboard();
        filterActivity.filterSettings.seasonId = ((Season) adapter.seasons.get(i)).seasonId;
        filterActivity.filterSettings.seasonName = ((Season) adapter.seasons.get(i)).seasonName;
        // Leaves through the host activity's back handling. When that pops this fragment, the
        // filter screen's onResume shows the chosen season name.
        filterActivity.onBackPressed();
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                0);
    }

    /**
     * Shows the given list as single-line rows of season names, keeping the list reference it was
     * given.
     */
    public class SeasonAdapter extends BaseAdapter {
        public ArrayList<ListItem> seasons;

        public SeasonAdapter(ArrayList<ListItem> seasons) {
            this.seasons = seasons;
        }

        @Override
        public int getCount() {
            return this.seasons.size();
        }

        @Override
        public Object getItem(int i) {
            return (Season) seasons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates simple_list_item_1 only when there is no recycled view, and keeps its text view
         * in a holder stored in the tag.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            SeasonViewHolder holder;
            if (view == null) {
                view = inflater.inflate(android.R.layout.simple_list_item_1, null);

                holder = new SeasonViewHolder();
                holder.label = (TextView) view.findViewById(android.R.id.text1);

                view.setTag(holder);
            }

            holder = (SeasonViewHolder) view.getTag();

            Season season = (Season) seasons.get(i);
            holder.label.setText(season.seasonName);

            return view;
        }
    }

    public class SeasonViewHolder {
        public TextView label;
    }

    /**
     * The retry click restarts the loader with fresh arguments. This discards the old loader, so
     * onCreateLoader builds a new one and the fetch runs again.
     */
    public void showError(String message) {
        loadingLayout.showMessage(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.loader.content.Loader loader = getLoaderManager().restartLoader(LOADER_ID, getBundleArgs(), SeasonChooserFragment.this);
                loader.forceLoad();
            }
        });
    }
}
