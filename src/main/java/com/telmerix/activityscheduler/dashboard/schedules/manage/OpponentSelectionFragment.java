/*
 * Lets the user edit an event's opponents. Assigned opponents appear in a swipeable RecyclerView
 * with home/away toggles, and unassigned schools appear in a searchable ListView. A background
 * task loads candidate schools, then splits them into assigned and available by matching schoolId
 * against the passed-in opponents. Tapping an available school appends it as away, swiping an
 * assigned row moves it back to available, and the search filters the available schools in place.
 * The opponents list is shared by reference with the RecyclerView adapter and is written into the
 * host fragment's event on detach.
 */
package com.telmerix.activityscheduler.dashboard.schedules.manage;

import android.app.Activity;
import android.os.AsyncTask;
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
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.ApiClient;
import app.client.UserListResult;
import app.dialog.Action;
import app.dialog.SwipeToDismissTouchListener;
import app.prefs.SetupSettings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;
import com.telmerix.activityscheduler.ws_api.obj.MobOpponentObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;
import java.util.Objects;

import app.model.ListItem;

public class OpponentSelectionFragment extends Fragment {
    public static final int DEFAULT_POSITION = 0;

    /**
     * The working list edited here; the RecyclerView adapter holds this same instance, so every
     * change must be followed by an adapter notify.
     */
    public ArrayList<MobCalendarObj.OpponentInfo> opponents;
    /**
     * Loaded school objects whose schoolId matches an entry in opponents.
     */
    public ArrayList<ListItem> assignedOpponents;
    /**
     * The backing list of availableAdapter, so it is what the ListView shows, and it holds only
     * the search matches while a query is active.
     */
    public ArrayList<ListItem> shownOpponents;
    /**
     * The full set of unassigned schools, with no filter applied; search results are rebuilt from
     * it, so clearing the query brings back every school.
     */
    public ArrayList<ListItem> availableOpponents;

    public OpponentAdapter adapter;
    public SelectionListActivity.SelectionAdapter availableAdapter;

    public OpponentSelectionListener listener;
    public int eventType;

    public ShimmerFrameLayout loadingView;
    public TextView emptyText;

    public AutoCompleteTextView searchText;
    public SearchView searchView;
    public SearchView.OnQueryTextListener queryListener;

    public SetupSettings session;
    /**
     * False while loading; it decides whether the search menu item is visible and whether rows can
     * be swiped.
     */
    public boolean loaded;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        session = new SetupSettings(getActivity());

        if (getArguments() != null) {
            opponents = (ArrayList<MobCalendarObj.OpponentInfo>) getArguments().getSerializable("opponent_obj");
            eventType = getArguments().getInt("event_type");

            getArguments().getString("home_away").equalsIgnoreCase("home");
        }

        // A missing argument bundle or missing key both end in an empty list, so later code can
        // rely on opponents being non-null.
        if (opponents == null) {
            opponents = new ArrayList<>();
        }

        assignedOpponents = new ArrayList<>();
        shownOpponents = new ArrayList<>();
        availableOpponents = new ArrayList<>();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_detail_opponent, menu);

        MenuItem searchItem = menu.findItem(R.id.setup_action_search);
        searchView = (SearchView) searchItem.getActionView();
        // Finds the SearchView's internal text field by its platform resource name so its IME
        // action and editor listener can be changed.
        int id = this.getResources().getIdentifier("android:id/search_src_text", null, null);
        searchText = searchView.findViewById(id);

        searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                hideKeyboard();
                return false;
            }
        });

        queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Before any schools are loaded, the list is left as it is, though the change is
                // still reported as handled.
                if (!availableOpponents.isEmpty()) {
                    ArrayList<ListItem> foundOpponents = new ArrayList<>();

                    for (ListItem item : availableOpponents) {
                        MobOpponentObj o = (MobOpponentObj) item;
                        // Case-insensitive substring match, so an empty query matches every school
                        // and restores the full available list.
                        if (o.schoolName.toLowerCase().contains(s.toLowerCase())) {
                            foundOpponents.add(o);
                        }
                    }

                    if (foundOpponents.isEmpty()) {
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }

                    // items is the shownOpponents list itself, so this overwrites shownOpponents
                    // with the matches instead of swapping the adapter's list.
                    availableAdapter.items.clear();
                    availableAdapter.items.addAll(foundOpponents);
                    availableAdapter.notifyDataSetChanged();
                }
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryListener);

        // The load task invalidates the menu when it starts and when it succeeds, which re-runs
        // this method, so the item appears only once loading is done.
        searchItem.setVisible(loaded);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView =
                inflater.inflate(R.layout.fragment_edit_event_detail_opponent, container, false);

        getActivity().getActionBar().setTitle(R.string.list_of_opponents);
        getActivity().getActionBar().setSubtitle(null);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);

        loadingView = rootView.findViewById(R.id.shimmer_container);
        emptyText = rootView.findViewById(R.id.empty_text);

        RecyclerView attendance_recycler = rootView.findViewById(R.id.recycler_list);
        attendance_recycler.setHasFixedSize(true);
        attendance_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // true shows the home/away toggle on every row.
        adapter = new OpponentAdapter(opponents, true, new OpponentAdapter.OpponentViewHolder.OpponentTypeListener() {
            @Override
            public void toggleOpponentType(int position, boolean home) {
                // Only the toggled opponent can be the home team, all others become away
                ListIterator<MobCalendarObj.OpponentInfo> iterator = opponents.listIterator();
                // Walks every opponent. The toggled position gets home if checked and away if not,
                // and every other entry becomes away, so at most one opponent is home. Example:
                // with three opponents, checking position 1 gives away, home, away, and unchecking
                // it gives all away.
                while (iterator.hasNext()) {
                    int nextIndex = iterator.nextIndex();
                    String homeAway = "away";
                    if (nextIndex == position) {
                        MobCalendarObj.OpponentInfo info = iterator.next();
                        if (home) {
                            homeAway = "home";
                        }
                        info.homeAway = homeAway;
                        continue;
                    }
                    iterator.next().homeAway = "away";
                }
                // A full refresh rebinds the other rows, whose values just changed; binding
                // detaches the toggle listener first, so this does not call back in here.
                adapter.notifyDataSetChanged();
            }
        });

        attendance_recycler.setAdapter(adapter);

        final SwipeToDismissTouchListener swipeListener = new SwipeToDismissTouchListener(attendance_recycler,
                R.id.foreground, R.id.background, new SwipeToDismissTouchListener.SwipeDelegate() {
            @Override
            public boolean canSwipeStart(int i) {
                // Swiping is allowed only after the load, since dismissal looks up the removed
                // school among assignedOpponents.
                return loaded;
            }

            @Override
            public boolean canSwipeEnd(int i) {
                return false;
            }

            @Override
            public boolean needsConfirmation(int i) {
                return false;
            }

            @Override
            public void confirmSwipe(int i, Action action, final Action action1) {
            }

            @Override
            public void onDismissed(RecyclerView recyclerView, int[] reverseSortedPositions) {

                // Positions arrive in descending order, so each removal leaves the indexes still
                // to be processed unchanged. Example: {3, 1} removes index 3 and then index 1 of
                // the original list.
                for (int position : reverseSortedPositions) {
                    MobCalendarObj.OpponentInfo info = opponents.get(position);
                    // Moves the matching school back into the unassigned lists, and the break
                    // right after remove stops the for-each over the changed list. An opponent
                    // with no loaded match is just removed from the rows.
                    for (ListItem item : assignedOpponents) {
                        MobOpponentObj o = (MobOpponentObj) item;
                        if (o.schoolId.equals(info.schoolId)) {
                            shownOpponents.add(o);
                            availableOpponents.add(o);
                            assignedOpponents.remove(o);
                            break;
                        }
                    }
                    // adapter.opponents is the same list as opponents.
                    adapter.opponents.remove(position);
                    adapter.notifyItemRangeRemoved(position, 1);
                }
                // While a search is open, this re-runs the filter so shownOpponents holds only
                // matching schools, including the returned one if it matches.
                if (!searchView.isIconified()) {
                    queryListener.onQueryTextChange(searchText.getText().toString());
                }
                // Both lists are sorted by schoolName using case-sensitive String.compareTo, so a
                // returned school lands in name order instead of at the end.
                Collections.sort(availableOpponents, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return ((MobOpponentObj) o1).schoolName.compareTo(((MobOpponentObj) o2).schoolName);
                    }
                });
                Collections.sort(shownOpponents, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return ((MobOpponentObj) o1).schoolName.compareTo(((MobOpponentObj) o2).schoolName);
                    }
                });
                availableAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSwipeBack(RecyclerView recyclerView, int[] ints) {

            }
        });
        attendance_recycler.addOnItemTouchListener(swipeListener);


        availableAdapter = new SelectionListActivity.SelectionAdapter(0, null);
        availableAdapter.items = shownOpponents;
        ListView availableList = rootView.findViewById(R.id.available_list);
        availableList.setAdapter(availableAdapter);
        availableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // i indexes shownOpponents because that list is the adapter's items.
                MobOpponentObj o = (MobOpponentObj) shownOpponents.get(i);

                assignedOpponents.add(o);
                // New opponents always start as away, and the user can then mark one home with its
                // toggle.
                opponents.add(new MobCalendarObj.OpponentInfo(o.schoolId, o.schoolName, "away"));

                // Removed from both lists, so the school leaves the current filtered view and does
                // not come back when the query changes.
                availableOpponents.remove(o);
                shownOpponents.remove(i);
                adapter.notifyDataSetChanged();

                availableAdapter.notifyDataSetChanged();
            }
        });

        // Runs on each view creation, and a successful load rebuilds all three school lists from
        // the server result.
        new OpponentLoadTask().execute();

        return rootView;
    }

    @Override
    public void onDetach() {
        // Hand the selected opponents back to the event being edited
        EditEventDetailFragment.OpponentListener callback = (EditEventDetailFragment.OpponentListener) listener;
        Objects.requireNonNull(callback);
        EditEventDetailFragment host = callback.fragment;
        // names collects every opponent except the user's own school, comma-separated; awayIds
        // collects the ids of away entries.
        StringBuilder names = new StringBuilder();
        StringBuilder awayIds = new StringBuilder();
        // Any entry not marked away is taken as home. If several are, the last wins, and if none
        // is, homeSchoolId keeps its earlier value. Example: [A home, B away, C away] gives
        // homeSchoolId A and awaySchoolsId "B,C,".
        for (MobCalendarObj.OpponentInfo info : opponents) {
            if (!info.schoolId.equals(host.userInfo.getSchoolId())) {
                names.append(info.schoolName);
                names.append(",");
            }
            if (info.homeAway.equalsIgnoreCase("away")) {
                awayIds.append(info.schoolId);
                awayIds.append(",");
                continue;
            }
            host.event.homeSchoolId = info.schoolId;
        }
        // Only names loses its trailing comma; awayIds keeps it.
        if (names.length() > 0) {
            names.deleteCharAt(names.length() - 1);
        }
        host.event.opponent = names.toString();
        host.event.awaySchoolsId = awayIds.toString();
        host.updateViews();
        super.onDetach();
    }

    /**
     * Uses the window token of the activity's decor view, so the keyboard is hidden whichever view
     * has focus.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager)
                        getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                getActivity().getWindow().getDecorView().getWindowToken(), 0
        );
    }


    /**
     * Fetches candidate schools off the main thread; onPreExecute and onPostExecute run on the
     * main thread and switch the screen between its loading and loaded states.
     */
    public class OpponentLoadTask extends AsyncTask<Void, Void, UserListResult> {

        @Override
        public void onPreExecute() {

            // Clearing loaded and invalidating the menu hides the search item and blocks swipes
            // until new data arrives.
            loaded = false;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }

            emptyText.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startShimmer();
        }

        @Override
        public UserListResult doInBackground(Void... voids) {

            UserListResult result = null;
            // The event type selects which ApiClient school-list call is made.
            if (eventType == 12) {
                result = new ApiClient(getActivity(), false).getConfSchools(session.getSchoolId(), session.getGenieId());
            } else if (eventType == 13) {
                result = new ApiClient(getActivity(), false).getNonConfSchools(session.getSchoolId(), session.getGenieId());
            }
            return result;
        }

        @Override
        public void onPostExecute(UserListResult result) {

            loadingView.stopShimmer();
            loadingView.setVisibility(View.GONE);

            if (result.success) {
                assignedOpponents.clear();
                shownOpponents.clear();
                availableOpponents.clear();
                // Starts from all returned schools, collects those whose schoolId matches an
                // opponent, and removes them from the shown list. Example: the server returns A,
                // B, C and opponents hold B, so assigned is [B] and shown and available are both
                // [A, C].
                shownOpponents.addAll(result.users);
                for (ListItem item : shownOpponents) {
                    MobOpponentObj o = (MobOpponentObj) item;
                    for (MobCalendarObj.OpponentInfo info : opponents) {
                        if (info.schoolId.equals(o.schoolId)) {
                            assignedOpponents.add(o);
                        }
                    }
                }
                shownOpponents.removeAll(assignedOpponents);
                // availableOpponents gets its own entries, so later filtering of shownOpponents
                // does not shrink it.
                availableOpponents.addAll(shownOpponents);
                availableAdapter.notifyDataSetChanged();
                loaded = true;
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            } else {

                // On failure the lists keep their previous contents and loaded stays false, so
                // search stays hidden and swiping stays off.
                emptyText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Declares no methods; onDetach casts the stored listener to
     * EditEventDetailFragment.OpponentListener to reach the host fragment.
     */
    public interface OpponentSelectionListener {
    }
}
