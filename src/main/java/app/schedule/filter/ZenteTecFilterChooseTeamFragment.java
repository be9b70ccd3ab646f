/*
 * Lets the user pick activities from a school's public schedule list and then opens the schedules
 * for the picked ones. On view creation a loader fetches the list through ApiClient.
 * onLoadFinished fills ChooseTeamAdapter, pre-checks entries found in the saved filter, and then
 * starts LoadSchedulesTask to read stored presets from SQLite into the swipeable saved list.
 * Search text narrows the adapter's items, while allItems keeps the full list built from the same
 * TeamItem objects, so check marks survive filtering. The View button saves the checked entries as
 * JSON in preferences and replaces this fragment with ViewSchedulesFragment, passing their
 * comma-joined agl values.
 */
package app.schedule.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.ApiClient;
import app.client.UserListResult;
import app.dialog.Action;
import app.dialog.DialogHelper;
import app.dialog.SwipeToDismissTouchListener;
import app.messages.DialogActionListener;
import app.model.ListItem;
import app.model.ScheduleItem;
import app.preset.DismissDialogListener;
import app.preset.GroupSpec;
import app.preset.NoOpDialogListener;
import app.preset.PresetAdapter;
import app.preset.PresetDatabaseHelper;
import app.preset.SaveNameClickListener;
import app.prefs.PublicTeam;
import app.prefs.SetupSettings;
import app.roster3.DualActionClickListener;
import app.schedule.ViewSchedulesFragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ZenteTecFilterChooseTeamFragment extends Fragment implements LoaderManager.LoaderCallbacks<UserListResult>, View.OnClickListener {
    /**
     * Id of the only loader used here. onLoadFinished destroys that loader after each result, so
     * the next initLoader or restartLoader with this id builds a new one.
     */
    public static final int DEFAULT_VALUE = 0;
    public SetupSettings schoolInfo;
    public PullToRefreshListView pullToRefreshList;
    public LoadingLayout loadingLayout;
    public LinearLayout actionLayout;
    public Button checkAllButton;
    public Button clearAllButton;
    public Button viewButton;
    public ChooseTeamAdapter chooseTeamAdapter;
    /**
     * Set from the loaded items in onLoadFinished and passed on as paramSchoolYear. It stays empty
     * until a successful load returns at least one item.
     */
    public String schoolYear = "";
    /**
     * Read in onCreateOptionsMenu to show or hide the search item, so every change to it is
     * followed by invalidateOptionsMenu.
     */
    public Boolean searchVisible = false;
    public PublicTeam prefs;
    /**
     * True only while a pull-to-refresh load is in flight. It makes results and errors appear as
     * toasts instead of a full-screen message, and onLoadFinished resets it after every result.
     */
    public Boolean isRefreshing = false;
    /**
     * Full, unfiltered list from the last successful load. Search rebuilds chooseTeamAdapter.items
     * from it, and both lists hold the same TeamItem objects.
     */
    public ArrayList<ChooseTeamAdapter.TeamItem> allItems;
    public RecyclerView savedList;
    public RelativeLayout savedLayout;
    public PresetAdapter savedAdapter;
    /**
     * Backing list shared with savedAdapter. LoadSchedulesTask refills it in place so the adapter
     * sees the new presets.
     */
    public ArrayList<GroupSpec> savedSchedules;

    public ZenteTecFilterChooseTeamFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        schoolInfo = new SetupSettings(getActivity());
        prefs = new PublicTeam(getActivity());
        // Runs on every creation, before the first load reads getFilterTeam from these
        // preferences.
        prefs.clear();
        savedSchedules = new ArrayList<>();
        allItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publicschedulefilterchooseteam, container, false);

        // The action bar may be absent, so the title and up navigation are set only when it
        // exists.
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle(R.string.choose_activities);
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }

        pullToRefreshList = view.findViewById(R.id.fragment_publicschedulefilterchooseteam_list);
        loadingLayout = view.findViewById(R.id.fragment_publicschedulefilterchooseteam_loadinglayout);
        actionLayout = view.findViewById(R.id.fragment_publicschedulefilterchooseteam_action);
        checkAllButton = view.findViewById(R.id.fragment_publicschedulefilterchooseteam_checkall);
        clearAllButton = view.findViewById(R.id.fragment_publicschedulefilterchooseteam_clearall);
        viewButton = view.findViewById(R.id.fragment_publicschedulefilterchooseteam_view);
        savedLayout = view.findViewById(R.id.saved_layout);
        // The saved presets stay hidden until LoadSchedulesTask returns at least one.
        savedLayout.setVisibility(View.GONE);
        savedList = view.findViewById(R.id.saved_list);
        savedList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        savedList.setLayoutManager(layoutManager);

        ListView listView = pullToRefreshList.getRefreshableView();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // The check-all, clear-all and View buttons appear only once a load returns items.
        actionLayout.setVisibility(View.GONE);

        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Search is hidden while the list is being replaced. isRefreshing makes
                // onLoadFinished report the outcome as a toast.
                searchVisible = false;
                getActivity().invalidateOptionsMenu();

                isRefreshing = true;
                getLoaderManager().restartLoader(DEFAULT_VALUE, null, ZenteTecFilterChooseTeamFragment.this);
            }
        });

        checkAllButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        chooseTeamAdapter = new ChooseTeamAdapter();
        savedAdapter = new PresetAdapter(getActivity(), savedSchedules, new FilterPresetSelectListener());
        savedList.setAdapter(savedAdapter);
        // onSwipeBack opens a rename dialog for each swiped row. A dismissal first goes through
        // confirmSwipe, because needsConfirmation returns true for every row, and only then does
        // onDismissed delete.
        SwipeToDismissTouchListener listener = new SwipeToDismissTouchListener(savedList,
                R.id.foreground, R.id.background, new SwipeToDismissTouchListener.SwipeDelegate() {
            @Override
            public boolean canSwipeStart(int position) {
                return true;
            }

            @Override
            public boolean canSwipeEnd(int position) {
                return true;
            }

            @Override
            public boolean needsConfirmation(int position) {
                return true;
            }

            @Override
            public void onSwipeBack(RecyclerView recyclerView, int[] reverseSortedPositions) {
                for (int postion : reverseSortedPositions) {
                    // let the user rename the swiped preset
                    EditText nameInput = new EditText(savedAdapter.context);
                    nameInput.setText(savedAdapter.presets.get(postion).name);
                    nameInput.setSelection(savedAdapter.presets.get(postion).name.length());
                    nameInput.setHint("Enter a name for this schedule");
                    AlertDialog dialog = new AlertDialog.Builder(savedAdapter.context).setView(nameInput).setTitle("Edit Schedule")
                            .setPositiveButton("Save", new NoOpDialogListener(savedAdapter))
                            .setNegativeButton("Cancel", new DismissDialogListener(savedAdapter))
                            .create();
                    // Keeps the soft keyboard up so the name can be edited at once.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    dialog.show();
                    // The Save handler can only be attached after show, because getButton returns
                    // null before then. Setting it on the button also replaces the builder's
                    // auto-dismissing listener, which is why SaveNameClickListener is handed the
                    // dialog to close.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            new SaveNameClickListener(savedAdapter, nameInput, postion, dialog));
                }
            }

            @Override
            public void confirmSwipe(int pos, Action onPendingAction, Action onCancelAction) {
                String title = "";
                String message = getString(R.string.are_sure_delete);
                String pos_lbl = "Yes";
                String neg_lbl = "No";
                // Yes is given both actions the swipe listener supplies; No is given only the
                // cancel action.
                DualActionClickListener pos_action = new DualActionClickListener(onPendingAction, onCancelAction, 2);
                DialogActionListener neg_action = new DialogActionListener(onCancelAction, 3);
                DialogHelper.showConfirmDialog(getActivity(), title, message, pos_lbl, neg_lbl, pos_action, neg_action);
            }

            @Override
            public void onDismissed(RecyclerView recyclerView, int[] reverseSortedPositions) {
                // Positions arrive sorted from highest to lowest, so each removal leaves the lower
                // indices still to be removed unshifted; for [4, 1], row 4 goes first, then row 1.
                for (int position : reverseSortedPositions) {
                    // The delete task receives the preset before it is dropped from the list; the
                    // row is then removed as a one-item change.
                    savedAdapter.new DeletePresetTask(null).execute(savedAdapter.presets.get(position));
                    savedAdapter.presets.remove(position);
                    savedAdapter.notifyItemRangeRemoved(position, 1);
                }
            }
        });
        savedList.addOnItemTouchListener(listener);

        pullToRefreshList.setAdapter(chooseTeamAdapter);
        pullToRefreshList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any manual change clears the highlighted preset. A selectedId of -1 is also what
                // View then sends as paramSavedPos.
                savedAdapter.selectedId = -1;
                savedAdapter.notifyItemRangeChanged(0, savedSchedules.size());

                // The clicked position counts the refreshable list's header row, so one is
                // subtracted to index items. For example, the first team arrives as position 1 and
                // toggles items[0].
                chooseTeamAdapter.toggleChecked(position - 1);
                chooseTeamAdapter.notifyDataSetChanged();
            }
        });

        // Pulling stays off until the first result arrives; onLoadFinished switches the mode to
        // PULL_FROM_START.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        loadingLayout.showProgress();
        getLoaderManager().initLoader(DEFAULT_VALUE, null, this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == checkAllButton) {
            savedAdapter.selectedId = -1;
            savedAdapter.notifyItemRangeChanged(0, savedSchedules.size());

            // Only the entries currently listed are checked, so while a search is active the
            // hidden teams keep their state.
            for (ChooseTeamAdapter.TeamItem checkItem : chooseTeamAdapter.items) {
                checkItem.checked = true;
            }
            chooseTeamAdapter.notifyDataSetChanged();
        } else if (view == clearAllButton) {
            savedAdapter.selectedId = -1;
            savedAdapter.notifyItemRangeChanged(0, savedSchedules.size());

            chooseTeamAdapter.clearChecked();
            chooseTeamAdapter.notifyDataSetChanged();
        } else if (view == viewButton) {
            // getCheckedTeams reads only the listed items, so a search that narrows the list also
            // narrows what is saved and sent.
            if (chooseTeamAdapter.getCheckedTeams().isEmpty()) {
                Toast.makeText(getActivity(), "Please choose activity(s) first", Toast.LENGTH_SHORT).show();
            } else {
                //SAVE FILTER TEAMS TO SHARED PREFERENCE TO USE IT AS DEFAULT WHEN NEEDED
                ArrayList<ScheduleItem> filterTeams = chooseTeamAdapter.getCheckedTeams();
                if (filterTeams.size() > 0) {
                    prefs.editor.putString("publicFilterTeam", new Gson().toJson(filterTeams));
                } else {
                    prefs.editor.putString("publicFilterTeam", "");
                }
                prefs.editor.commit();

                // Joins the checked agl values with commas and no trailing comma: agl values 10,
                // 20 and 30 give "10,20,30".
                StringBuilder aglBuilder = new StringBuilder();
                int index = 0;
                for (ScheduleItem item : chooseTeamAdapter.getCheckedTeams()) {
                    if (index > 0) {
                        aglBuilder.append(",");
                    }
                    aglBuilder.append(item.agl);
                    index++;
                }
                Fragment fragment = new ViewSchedulesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("paramAGL", aglBuilder.toString());
                bundle.putString("paramSchoolYear", schoolYear);
                // Tells the next screen which preset was in use (-1 when none) and how many
                // presets exist.
                bundle.putInt("paramSavedPos", savedAdapter.selectedId);
                bundle.putInt("paramSavedSize", savedAdapter.getItemCount());
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                // Replaces the whole content area; the back-stack entry lets Back return to this
                // list.
                ft.replace(android.R.id.content, fragment);
                ft.addToBackStack(null);
                ft.commit();
                hideKeyboard();
            }
        }
    }

    @Override
    public Loader<UserListResult> onCreateLoader(int id, Bundle args) {
        AsyncTaskLoader<UserListResult> loader = new AsyncTaskLoader<UserListResult>(getActivity()) {
            // Set when the loader is stopped, so the next start forces a fresh fetch instead of
            // waiting.
            public Boolean pendingLoad = false;

            @Override
            public UserListResult loadInBackground() {
                // Runs off the main thread and returns the API result as given. onLoadFinished
                // checks its success flag and code.
                ApiClient client = new ApiClient(getActivity(), false);
                return client.getPublicAglSchedules(
                        schoolInfo.getGenieId(),
                        schoolInfo.getSchoolId(),
                        "");
            }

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
        // Starts the fetch immediately on creation rather than waiting for onStartLoading.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<UserListResult> loader, UserListResult data) {
        UserListResult response = data;

        // Ends any refresh animation and enables pull-to-refresh once the first result is in,
        // whether or not it succeeded.
        pullToRefreshList.onRefreshComplete();
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        if (response.success) {
            if (isRefreshing) {
                // Compares the shown teams with the new ones using list equality, element by
                // element and in order; any difference in order or content counts as updated.
                if (chooseTeamAdapter.getAllTeams().equals(response.users)) {
                    Toast.makeText(getActivity(), R.string.your_data_is_up_to_date, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), R.string.your_data_has_been_updated, Toast.LENGTH_SHORT).show();
                }
            }

            // The old entries are dropped before refilling; a new TeamItem is built for every
            // returned user.
            chooseTeamAdapter.items.clear();
            if (response.users.size() > 0) {
                actionLayout.setVisibility(View.VISIBLE);

                ArrayList<ScheduleItem> savedTeams = prefs.getFilterTeam();

                for (ListItem item : response.users) {
                    ScheduleItem scheduleItem = (ScheduleItem) item;
                    // After the loop this holds the schoolYear of the last item returned.
                    schoolYear = scheduleItem.schoolYear;

                    // teams saved as the last filter start out checked
                    ChooseTeamAdapter.TeamItem teamItem = chooseTeamAdapter.new TeamItem();
                    teamItem.team = scheduleItem;
                    // Uses ScheduleItem equality against the saved filter, so teams picked last
                    // time start out checked.
                    if (savedTeams.contains(scheduleItem)) {
                        teamItem.checked = true;
                    } else {
                        teamItem.checked = false;
                    }
                    chooseTeamAdapter.items.add(teamItem);
                }
                // Snapshot for search, taken after the refill so it references the same TeamItem
                // objects the adapter shows.
                allItems.clear();
                allItems.addAll(chooseTeamAdapter.items);
                chooseTeamAdapter.notifyDataSetChanged();

                loadingLayout.hideAll();
                searchVisible = true;
                getActivity().invalidateOptionsMenu();

                // Saved presets are loaded only after a non-empty result.
                new LoadSchedulesTask(getActivity()).execute();
            } else {
                actionLayout.setVisibility(View.GONE);
                // With nothing listed, pulling is turned off again, and the message's retry
                // listener offers the way to reload.
                pullToRefreshList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                loadingLayout.showMessage(getString(R.string.no_activities),
                        new RetryClickListener(this));
            }
        } else {
            // A failed refresh only shows a toast; a failed first load replaces the screen with a
            // message and a retry.
            if (isRefreshing) {
                showLoadError(response, true);
            } else {
                showLoadError(response, false);
            }
        }
        isRefreshing = false;
        // Destroying the loader here means onStartLoading never replays this finished result.
        getLoaderManager().destroyLoader(DEFAULT_VALUE);
    }

    @Override
    public void onLoaderReset(Loader<UserListResult> loader) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_publicschedulefilterchooseteam, menu);
        MenuItem itemSearch = menu.findItem(R.id.setup_action_search);
        SearchView searchView = (SearchView) itemSearch.getActionView();
        // Looks up the SearchView's query text field by its system id; closeButton holds that text
        // field.
        int closeButtonId = getResources().getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView closeButton = (AutoCompleteTextView) searchView.findViewById(closeButtonId);
        // Pressing Done hides the keyboard. Returning false leaves the default handling of the
        // action in place.
        closeButton.setImeOptions(EditorInfo.IME_ACTION_DONE);
        closeButton.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Saved presets are hidden while searching so the filtered list has the room.
                savedLayout.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Does nothing before a successful load, since there is nothing to filter.
                if (!allItems.isEmpty()) {
                    ArrayList<ChooseTeamAdapter.TeamItem> filterItems = new ArrayList<>();
                    for (ChooseTeamAdapter.TeamItem item : allItems) {
                        // Case-insensitive substring match: "soc" matches "Boys Soccer", and empty
                        // text matches every item, which restores the full list.
                        if (item.team.scheduleName.toLowerCase().contains(newText.toLowerCase())) {
                            filterItems.add(item);
                        }
                    }

                    // An empty match shows a message without a retry button.
                    if (filterItems.isEmpty()) {
                        loadingLayout.showMessage(getString(R.string.no_results_found), null);
                    } else {
                        loadingLayout.hideAll();
                    }

                    chooseTeamAdapter.items.clear();
                    chooseTeamAdapter.items.addAll(filterItems);
                    chooseTeamAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search brings the presets back only if any were loaded. Returning
                // false lets SearchView clear and collapse as usual.
                if (!savedSchedules.isEmpty()) {
                    savedLayout.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        // Refreshed through invalidateOptionsMenu whenever searchVisible changes.
        itemSearch.setVisible(searchVisible);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever field has focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                .getWindowToken(), 0);
    }

    public final void showLoadError(UserListResult response, Boolean showToast) {
        // Empties the list and hides search and the action buttons before the error text is shown.
        chooseTeamAdapter.items.clear();
        chooseTeamAdapter.notifyDataSetChanged();
        actionLayout.setVisibility(View.GONE);
        searchVisible = false;
        getActivity().invalidateOptionsMenu();

        // 2: parse failed, 3: timed out, 1: not connected
        if (response.code == 2) {
            showMessage(getString(R.string.parse_failed), showToast);
        } else if (response.code == 3) {
            showMessage(getString(R.string.timeout), showToast);
        } else if (response.code == 1) {
            showMessage(getString(R.string.no_connection), showToast);
        } else {
            showMessage(getString(R.string.unknown), showToast);
        }
    }

    /**
     * A toast leaves the current screen in place. Otherwise the loading layout shows the text with
     * a retry that restarts and forces the loader.
     */
    public void showMessage(String message, Boolean showToast) {
        if (showToast) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else {
            loadingLayout.showMessage(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchVisible = false;
                    getActivity().invalidateOptionsMenu();
                    getLoaderManager().restartLoader(DEFAULT_VALUE, null,
                            ZenteTecFilterChooseTeamFragment.this).forceLoad();
                }
            });
        }
    }

    /** The preset list's listener: PresetAdapter reaches this fragment through this$0. */
    public class FilterPresetSelectListener implements PresetAdapter.PresetSelectListener {
        public final ZenteTecFilterChooseTeamFragment this$0 = ZenteTecFilterChooseTeamFragment.this;
    }

    public class ChooseTeamAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        public ArrayList<TeamItem> items;

        public ChooseTeamAdapter() {
            this.items = new ArrayList<>();
        }

        /**
         * Used only to compare the current entries with fresh results during a refresh.
         */
        public ArrayList<ScheduleItem> getAllTeams() {
            ArrayList<ScheduleItem> resultItems = new ArrayList<>();
            for (TeamItem entry : items) {
                resultItems.add(entry.team);
            }

            return resultItems;
        }

        /**
         * Keeps list order, so the JSON and the agl string follow the order on screen.
         */
        public ArrayList<ScheduleItem> getCheckedTeams() {
            ArrayList<ScheduleItem> resultItems = new ArrayList<>();
            for (TeamItem entry : items) {
                if (entry.checked) {
                    resultItems.add(entry.team);
                }
            }

            return resultItems;
        }

        public TeamItem getEntry(int position) {
            return items.get(position);
        }

        /**
         * Changes the entry in place; set writes back the same object.
         */
        public void toggleChecked(int position) {
            TeamItem entry = items.get(position);
            entry.checked = !entry.checked;

            items.set(position, entry);
        }

        public void clearChecked() {
            for (TeamItem entry : items) {
                entry.checked = false;
            }
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles the row view when one is passed in, inflating only when none is given.
         */
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.fragment_publicschedulefilterchooseteam_list_item, parent, false);
            }

            TeamItem teamItem = items.get(position);
            ScheduleItem item = teamItem.team;
            TextView label = view.findViewById(R.id.fragment_publicschedulefilterchooseteam_list_item_label);
            CheckBox checkbox = view.findViewById(R.id.fragment_publicschedulefilterchooseteam_list_item_checked);
            label.setText(item.scheduleName);
            label.setSelected(true);
            // The listener is removed before setChecked, so a recycled row's old listener does not
            // write the previous position's state into items.
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setChecked(teamItem.checked);
            // The row position is stored on the checkbox so onCheckedChanged can find the entry.
            checkbox.setTag(position);
            checkbox.setOnCheckedChangeListener(this);
            return view;
        }

        /**
         * Writes a tapped checkbox straight into the entry at the tagged position.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) buttonView.getTag();
            TeamItem item = getEntry(position);
            item.checked = isChecked;
            items.set(position, item);
        }

        /**
         * checked is a boxed Boolean; it must be set before getView or getCheckedTeams reads it,
         * because unboxing null throws.
         */
        public class TeamItem {
            public ScheduleItem team;
            public Boolean checked;

        }
    }

    /**
     * Reads the presets stored for this school off the main thread and publishes them to the saved
     * list on completion.
     */
    public class LoadSchedulesTask extends AsyncTask<Void, Void, List<GroupSpec>> {
        public Activity activity;

        public LoadSchedulesTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public List<GroupSpec> doInBackground(Void... params) {
            PresetDatabaseHelper dbHelper = new PresetDatabaseHelper(activity);
            SQLiteDatabase db = null;

            String genieId = schoolInfo.getGenieId();
            String schoolId = schoolInfo.getSchoolId();
            // Presets are keyed by genie id and school id joined by an underscore: "G1" and "S9"
            // give "G1_S9".
            String confSchoolId = genieId.concat("_").concat(schoolId);
            List<GroupSpec> presets = new ArrayList<>();
            try {
                db = dbHelper.getReadableDatabase();

                // Reads columns by position: column 0 is taken as the preset id and column 1 as
                // its spec.
                Cursor presetCursor = db.query("preset", null, "preset_conf_school_id = ?", new String[]{confSchoolId}, null, null, null);
                while (presetCursor.moveToNext()) {
                    int id = presetCursor.getInt(0);
                    String spec = presetCursor.getString(1);

                    // One extra query per preset collects the names in column 1 of its schedule
                    // rows.
                    Cursor scheduleCursor = db.query("schedule", null, "schedule_preset_id = ?", new String[]{String.valueOf(id)}, null, null, null);
                    ArrayList<String> schedules = new ArrayList<>();

                    while (scheduleCursor.moveToNext()) {
                        String name = scheduleCursor.getString(1);
                        schedules.add(name);
                    }
                    scheduleCursor.close();

                    GroupSpec groupSpec = new GroupSpec(id, spec, schedules);
                    presets.add(groupSpec);
                }
                presetCursor.close();
            } catch (Exception e) {
                // Any failure is logged, and the presets read so far are still returned.
                Log.e("LoadSchedulesTask", "Failed to read saved presets", e);
            } finally {
                // The database is closed whether or not reading succeeded.
                if (db != null) {
                    db.close();
                }
            }

            return presets;
        }

        @Override
        public void onPostExecute(List<GroupSpec> presets) {
            // An empty result hides the section but leaves savedSchedules as it was.
            if (presets == null || presets.isEmpty()) {
                savedLayout.setVisibility(View.GONE);
            } else {
                savedLayout.setVisibility(View.VISIBLE);
                savedSchedules.clear();
                savedSchedules.addAll(presets);
                savedAdapter.notifyDataSetChanged();
            }
        }
    }
}
