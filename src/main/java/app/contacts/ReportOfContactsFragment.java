/*
 * Shows a searchable, alphabetically indexed list of contacts loaded through a background loader
 * and lets the user open one contact or send an e-mail or message to everyone on the list. Loader
 * 0 fetches the list using the filter strings from the fragment arguments. onLoadFinished copies
 * the result into contacts and allContacts, sorts it, and passes it to buildSectionIndex and
 * drawSectionIndex. Those two fill the adapter and the letter strip on the side, and
 * scrollToSection turns a touch or drag on the strip into a list position. Search and orientation
 * changes rebuild the index from filteredContacts or allContacts. On tablets the detail pane and
 * the send actions sit in the options menu; on phones a separate activity and buttons are used.
 */
package app.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.dashboard.message_center.ContactsDetailsActivity;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;

import androidx.loader.content.AsyncTaskLoader;
import app.client.ApiClient;
import app.client.UserListResult;
import app.messaging.tasks.SendContactsTask;
import app.model.ListItem;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.secure.EncryptedPreferences;
import app.secure.ResponseCache;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * Fragment that acts as its own list-click, search-query and loader callback, so the adapter,
 * loader results and menu state all live in the fields below.
 */
public class ReportOfContactsFragment extends Fragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks {
    /**
     * Static, so every instance shares the last touch coordinates on the side index; the gesture
     * listener later moves them by scroll deltas.
     */
    public static float scrollX, scrollY;
    public LinearLayout sideIndexLayout;
    public ContactListAdapter adapter = new ContactListAdapter();
    public LoadingLayout loadingLayout;
    public PullToRefreshListView contactList;
    /**
     * Filter values read from the fragment arguments in onCreateView and passed unchanged to both
     * the contact fetch and sendToAll.
     */
    public String notifyMe, otherData, addressBook, schoolYear, season, teamList, soActivity;
    public SetupSettings userSession;
    public UserSettings appSettings;
    public ArrayList<ListItem> contacts;
    public View rootView;
    public View actionWrapper;
    public Button emailAllButton, messageAllButton;
    /**
     * Starts at 1 and grows by one after each non-empty successful load; a pull-to-refresh sets it
     * back to 1.
     */
    public int pageNumber;
    /**
     * When true, the next successful load is added to contacts instead of replacing them. A failed
     * load sets it, and a refresh or an emptied cache clears it.
     */
    public boolean noMoreData;
    public boolean allWorksheet;
    public MenuItem searchMenuItem;
    public ProgressBar footerProgress;
    public GestureDetector gestureDetector;
    public AutoCompleteTextView searchTextView;

    /**
     * True only between a pull-to-refresh and the matching onLoadFinished, where it decides
     * whether to show the "updated" or "up to date" toast.
     */
    public Boolean refreshing = FALSE;
    /**
     * Loader id mapped to whether that load is still in flight; set in onCreateLoader, cleared in
     * onLoadFinished, and emptied in onStop.
     */
    public HashMap<Integer, Boolean> loaderRunning;

    /**
     * Read by onCreateOptionsMenu to show the e-mail-all and message-all items; only the tablet
     * branch of setActionsVisible changes it.
     */
    public Boolean searchVisible = FALSE;
    public Boolean actionsVisible = FALSE;
    /**
     * Set once a send-to-all menu item is used, so later menu rebuilds keep both send items
     * disabled.
     */
    public boolean actionsDisabled;

    /**
     * One Object[3] per index letter: the letter, then the first and last adapter positions of its
     * group, or null for both when no contact starts with that letter.
     */
    public List<Object[]> sections;
    public int sectionCount;
    public ArrayList<MobMCContactObj> allContacts;
    /**
     * Letter mapped to the adapter position of that letter's section header. Entries are
     * overwritten on each rebuild, not removed.
     */
    public HashMap<String, Integer> sectionIndexMap = new HashMap<>();
    public ArrayList<MobMCContactObj> filteredContacts;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_NOTHING stops the soft keyboard from resizing the layout. A resize would change
        // the side index height that scrollToSection divides by.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // This tell the framework that we want to retain the fragment instance
        setRetainInstance(true);

        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for the search and
        // send items.
        setHasOptionsMenu(true);

        allContacts = new ArrayList<>();
        loaderRunning = new HashMap<>();
        contacts = new ArrayList<>();

        // Feeds touches on the root view into ScrollGestureListener, which drags through the side
        // index.
        gestureDetector = new GestureDetector(getActivity(), new ScrollGestureListener());

        // Get general settings
        userSession = new SetupSettings(getActivity());
        appSettings = new UserSettings(getActivity());

        // Load user permissions
        new EncryptedPreferences(getActivity(), getActivity().getSharedPreferences("prefUserPermission", Context.MODE_PRIVATE)).encryptedEditor();

        // Paging state for the first load: page 1, and the result replaces any existing list.
        pageNumber = 1;
        noMoreData = false;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_of_contacts, container, false);

        // getArguments() must not be null here; each filter value may be null if its key is
        // missing, and allWorksheet defaults to false.
        notifyMe = getArguments().getString("data_notify_me");
        otherData = getArguments().getString("data_other");
        addressBook = getArguments().getString("data_address_book");
        schoolYear = getArguments().getString("school_year");
        season = getArguments().getString("season");
        teamList = getArguments().getString("team_list");
        soActivity = getArguments().getString("so_activity");
        allWorksheet = getArguments().getBoolean("all_worksheet", false);

        // Get views
        sideIndexLayout = (LinearLayout) rootView.findViewById(R.id.fragment_report_of_contact_list_side_index);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.fragment_report_of_contact_loadinglayout);
        contactList = (PullToRefreshListView) rootView.findViewById(R.id.fragment_report_of_contact_list);
        emailAllButton = (Button) rootView.findViewById(R.id.fragment_report_of_contacts_btnEmailAll);
        messageAllButton = (Button) rootView.findViewById(R.id.fragment_report_of_contacts_btnMessageAll);
        actionWrapper = (View) rootView.findViewById(R.id.fragment_report_of_contacts_actionWrapper);

        // Phones show the send buttons in actionWrapper. Tablets hide it and offer the same
        // actions as menu items instead.
        if (! getResources().getBoolean(R.bool.isTablet)) {
            actionWrapper.setVisibility(View.VISIBLE);
        } else {
            actionWrapper.setVisibility(View.GONE);
        }

        footerProgress = new ProgressBar(getActivity());

        emailAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before sending so a second tap cannot start another
                // send-to-all task.
                emailAllButton.setEnabled(false);
                sendToAll(true);
            }
        });

        messageAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageAllButton.setEnabled(false);
                sendToAll(false);
            }
        });
        contactList.getRefreshableView().setDrawSelectorOnTop(true);
        contactList.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Dragging the list by finger closes the soft keyboard that search may have
                // opened.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hideKeyboard();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Passes touches on the root view to the gesture detector so a drag can move the
                // side-index position.
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Pull-to-refresh clears the selection, resets paging and restarts loader 0 with the
        // server-refresh flag set to true.
        contactList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update list
                refreshing = TRUE;
                setActionsVisible(FALSE);
                // Clearing the selection and showing the placeholder keeps the tablet detail pane
                // from pointing at a contact that the reload may drop.
                adapter.selectedContact = null;
                adapter.notifyDataSetChanged();
                showDetailPlaceholder();
                pageNumber = 1;
                noMoreData = false;
                // restartLoader drops any load already running under id 0, so only the newest
                // request delivers a result.
                getLoaderManager().restartLoader(0, buildLoaderArgs(refreshing), ReportOfContactsFragment.this);
            }
        });

        contactList.setAdapter(adapter);
        contactList.getRefreshableView().setOnItemClickListener(this);

        // The progress view and a hidden side index stay until onLoadFinished shows the list or a
        // message.
        loadingLayout.showProgress();
        sideIndexLayout.setVisibility(View.INVISIBLE);

        showDetailPlaceholder();
        // The first load runs with the refresh flag false; ApiClient decides what that flag
        // changes.
        getLoaderManager().restartLoader(0, buildLoaderArgs(FALSE), this);

        return rootView;
    }

    /**
     * On phones this toggles the send-button bar; INVISIBLE keeps its space so the list does not
     * jump. On tablets it sets both menu flags, and in every case the menu is rebuilt so
     * onCreateOptionsMenu reads the new flags.
     */
    public final void setActionsVisible(Boolean isVisible) {
        if (! getResources().getBoolean(R.bool.isTablet)) {
            if (isVisible) {
                actionWrapper.setVisibility(View.VISIBLE);
            } else {
                actionWrapper.setVisibility(View.INVISIBLE);
            }
            actionsVisible = isVisible;
        } else {
            searchVisible = isVisible;
            actionsVisible = isVisible;
        }
        // getActivity() returns null once the fragment is detached, and the resulting exception is
        // caught and ignored here.
        try {
            getActivity().invalidateOptionsMenu();
        } catch (Exception e) { }
    }

    /**
     * Shows a message in the loading area; tapping it reloads loader 0 without the server-refresh
     * flag.
     */
    public final void showEmptyMessage(String message) {
        loadingLayout.showMessage(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoaderManager().restartLoader(0, ReportOfContactsFragment.this.buildLoaderArgs(FALSE), ReportOfContactsFragment.this);
            }
        });
    }

    /**
     * Expects contactItems already sorted by display name. It walks them once and adds a section
     * header to the adapter list whenever the first letter changes. When a group ends it stores
     * that group's start and end adapter positions in the matching sections slot. For example,
     * Adam, Amy, Bob gives items [A, Adam, Amy, B, Bob], A spanning 0 to 2 and B spanning 3 to 4.
     * Each contact's displayName must not be empty.
     */
    public final void buildSectionIndex(ArrayList<MobMCContactObj> contactItems) {
        ArrayList<ContactListAdapter.ListItem> items = new ArrayList<>();
        String[] alphabetLetters = new String[] { "#","A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
                "Z"
        };

        // On phones in landscape (orientation value 2), a shorter 13-entry list replaces the 27
        // letters so the strip fits the lower height. Letters not in that list get no side-index
        // slot, though their headers still appear in the list.
        if (!getResources().getBoolean(R.bool.isTablet)
                && getResources().getConfiguration().orientation == 2){
            alphabetLetters = new String[]{ "#","A", "B", "?", "I", "J", "K", "?",
                    "R", "S", "T", "?", "Z"

            };
        }

        sections = new ArrayList<>();
        Object[] sec;

        for (String alphabet : alphabetLetters) {
            sec = new Object[3];
            sec[0] = alphabet;
            sec[1] = null;
            sec[2] = null;
            sections.add(sec);
        }

        String lastLetter = null;
        // A first character that is a single digit is grouped under "#". Other non-letters keep
        // their own header but match no index slot.
        Pattern p = Pattern.compile("[0-9]");
        Matcher m;
        int count = 0;
        for(MobMCContactObj contact : contactItems) {
            int end;
            int start;
            String curLetter = contact.displayName().substring(0, 1).toUpperCase(Locale.UK);

            m = p.matcher(curLetter);
            if (m.matches()) {
                curLetter = "#";
            }

            // Build side index

            if ((lastLetter != null) && !curLetter.equals(lastLetter)) {
                end = items.size() - 1;
                start = count;
                int tempIdx = Arrays.asList(alphabetLetters).indexOf(lastLetter.toUpperCase());
                // indexOf returns -1 for a letter missing from the current alphabet, so that
                // group's range is not recorded in sections.
                if (tempIdx >= 0) {
                    sec = sections.get(tempIdx);
                    sec[1] = start;
                    sec[2] = end;
                    sections.set(tempIdx, sec);
                }
                count = end + 1;
            }

            // Build main list

            if (! curLetter.equals(lastLetter)) {
                items.add(new ContactListAdapter.SectionItem(curLetter));
                // count here is the position the new header is about to take: 0 for the first
                // group, or one past the previous group's end.
                sectionIndexMap.put(curLetter, count);
            }
            items.add(new ContactListAdapter.ContactItem(contact));
            lastLetter = curLetter;
        }

        // Last item

        if (lastLetter != null) {
            int k = items.size() - 1;
            int j = count;

            int tempIdx2 = Arrays.asList(alphabetLetters).indexOf(lastLetter.toUpperCase());
            if (tempIdx2 >= 0) {
                sec = sections.get(tempIdx2);
                sec[1] = j;
                sec[2] = k;
                sections.set(tempIdx2, sec);
            }
        }

        // Replacing the adapter list and notifying it makes the list show the new headers and
        // contacts.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the side strip with one equally weighted TextView per sections entry. Letters
     * without contacts are shown in light grey. Touching the strip stores the touch point and
     * jumps the list through scrollToSection.
     */
    public void drawSectionIndex() {
        sideIndexLayout = (LinearLayout) rootView.findViewById(R.id.fragment_report_of_contact_list_side_index);
        sideIndexLayout.removeAllViews();

        sectionCount = sections.size();
        // With no sections the strip stays empty and no touch listener is set.
        if (sectionCount < 1)
            return;

        String tempTex;

        for (double i = 1; i <= sectionCount; i++) {

            final Object[] tempSec = sections.get((int) i - 1);

            tempTex = tempSec[0].toString();
            TextView indexItem = new TextView(getActivity());

            indexItem.setText(tempTex);
            indexItem.setGravity(Gravity.CENTER);

            if (getResources().getBoolean(R.bool.isTablet)) {
                indexItem.setTextSize(13);
            }else {
                indexItem.setTextSize(10);
            }
            if (tempSec[1] == null & tempSec[2] == null) {
                indexItem.setTextColor(Color.parseColor("#CCCCCC"));
            }
            // Weight 1 on every entry spreads them evenly over the strip's height, which
            // scrollToSection depends on to map a y value to an index.
            LinearLayout.LayoutParams txvParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            indexItem.setLayoutParams(txvParam);
            sideIndexLayout.addView(indexItem);
        }

        int sideIndexHeight = sideIndexLayout.getHeight();

        sideIndexLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // we know the y
                scrollX = event.getX();
                scrollY = event.getY();
                scrollToSection();
                // Returning false leaves the event to other handlers after the jump.
                return false;
            }
        });
    }

    /**
     * Marks the loader as running, hides the actions while loader 0 fetches, and returns a loader
     * that is started at once with forceLoad.
     */
    @Override public Loader<UserListResult> onCreateLoader(int id, Bundle args) {
        loaderRunning.put(id, TRUE);

        if (id == 0) {
            setActionsVisible(FALSE);
        }

        Loader loader = new AsyncTaskLoader(getActivity()) {
            public UserListResult loadInBackground() {
                // args is the bundle from buildLoaderArgs; only its server-refresh flag is read.
                Boolean isRefreshFromServer = args.getBoolean("isRefreshFromServer");
                ApiClient api = new ApiClient(getActivity(), isRefreshFromServer);

                String genie = userSession.getGenieId();
                String school = userSession.getSchoolId();
                String coach = appSettings.getCoachId();

                // The team list and activity are joined with a comma into one argument; the other
                // blank arguments are fixed empty strings.
                return api.getMcContacts(genie, school, coach, notifyMe, addressBook, otherData, season, schoolYear, "", "", teamList + "," + soActivity, "", allWorksheet);
            }
        };

        loader.forceLoad();
        return loader;
    }

    /**
     * Handles the result of the load on the main thread. On success it merges users into contacts,
     * sorts a copy into allContacts and rebuilds the index. It shows "no contacts" on an empty
     * first page, or "no more data" on an empty later page. On failure it shows a message chosen
     * by result code, and in every case it ends the refresh state.
     */
    @Override public void onLoadFinished(Loader loader, Object data) {
        UserListResult responseResult = (UserListResult) data;

        // Loading successful
        if (responseResult.success) {
            // Refresh toasts compare the list already on screen with the new users before the list
            // is replaced.
            if(loaderRunning.containsKey(0) && refreshing) {
                if (responseResult.users.size() > 0) {
                    if (! contacts.equals(responseResult.users)) {
                        Toast.makeText(getActivity(), R.string.your_data_has_been_updated, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.your_data_is_up_to_date, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Clear list
            if (! noMoreData) {
                contacts.clear();
            }

            contacts.addAll(responseResult.users);
            loadingLayout.hideAll();

            if (responseResult.users.isEmpty()) {
                if (! noMoreData) {
                    sideIndexLayout.setVisibility(View.INVISIBLE);
                    contactList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    if (loader.getId() == 0) {
                        setActionsVisible(FALSE);
                    }
                    loadingLayout.showMessage(getString(R.string.strings_fragment_report_of_contacts_noContact), new LoadOnClickListener(this) );
                } else {
                    Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
                    noMoreData = true;
                }
            } else {
                sideIndexLayout.setVisibility(View.VISIBLE);
                contactList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // contacts holds ListItem, so each entry is cast to MobMCContactObj into a fresh
                // list that can be sorted and indexed by name.
                allContacts = new ArrayList<>();

                for (ListItem cpp : contacts) {
                    allContacts.add((MobMCContactObj) cpp);
                }

                // Sorting by the contact type's own ordering must come before buildSectionIndex,
                // which expects names grouped by first letter.
                Collections.sort(allContacts);
                buildSectionIndex(allContacts);
                drawSectionIndex();

                if (loader.getId() == 0) {
                    setActionsVisible(TRUE);
                }

                pageNumber ++;
                noMoreData = false;
            }
        } else {
                        // Only loader 0 shows error messages. Each code shows a toast when the
                        // adapter already has rows, so the current list stays visible. With
                        // nothing on screen it shows a full message whose tap retries the load.
                        if(loader.getId() == 0) {
                            switch (responseResult.code) {
                                case 2:
                                case 500:
                                    if (adapter != null && !adapter.isEmpty()) {
                                        Toast.makeText(getActivity(), R.string.parse_failed, Toast.LENGTH_SHORT).show();
                                    } else {
                                        showEmptyMessage(getString(R.string.parse_failed));
                                    }
                                    break;
                                case 1:
                                    if (adapter != null && !adapter.isEmpty()) {
                                        Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                                    } else {
                                        contactList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                                        showEmptyMessage(getString(R.string.no_connection));
                                    }
                                    break;
                                case 3:
                                    if (adapter != null && !adapter.isEmpty()) {
                                        Toast.makeText(getActivity(), R.string.timeout, Toast.LENGTH_SHORT).show();
                                    } else {
                                        showEmptyMessage(getString(R.string.timeout));
                                    }
                                    break;
                                case 404:
                                    if (adapter != null && !adapter.isEmpty()) {
                                        Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
                                    } else {
                                        showEmptyMessage(getString(R.string.no_more_data));
                                    }
                                    break;
                                default:
                                    if (adapter != null && !adapter.isEmpty()) {
                                        Toast.makeText(getActivity(), R.string.unknown, Toast.LENGTH_SHORT).show();
                                    } else {
                                        showEmptyMessage(getString(R.string.unknown));
                                    }
                                    break;
                            }
                        }
            if (loader.getId() == 0) {
                if (adapter != null && !adapter.isEmpty()) {
                setActionsVisible(TRUE);
            } else {
                setActionsVisible(FALSE);
            }
            }
            // A failed load sets noMoreData, so the next successful load adds to contacts unless a
            // refresh or onStart resets it first.
            noMoreData = true;
        }
        // Dismiss pull to refresh view
        contactList.onRefreshComplete();
        refreshing = FALSE;
        loaderRunning.put(loader.getId(), FALSE);
        contactList.getRefreshableView().removeFooterView(footerProgress);
    }

    @Override public void onLoaderReset(Loader loader) {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters allContacts with a case-insensitive substring match on display name, keeping their
     * sorted order, and rebuilds the index from the matches. For example, "mi" keeps "Amir" and
     * "Mia". Empty text matches every contact and brings back the side strip. Nothing happens
     * until a load has filled allContacts.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (allContacts != null && allContacts.size() > 0) {
            if (!newText.isEmpty()) {
                getLoaderManager().destroyLoader(1);
            }
            if (sideIndexLayout != null) {
                if (newText.isEmpty()) {
                    sideIndexLayout.setVisibility(View.VISIBLE);
                } else {
                    // The strip is removed while filtering; scrollToSection still works on the
                    // filtered sections if it is shown again.
                    sideIndexLayout.setVisibility(View.GONE);
                }
            }
            MobMCContactObj tmpContact;
            filteredContacts = new ArrayList<MobMCContactObj>();

            for (MobMCContactObj contact : allContacts) {
                tmpContact = contact;
                if (tmpContact.displayName().toLowerCase().contains(newText.toLowerCase())) {
                    filteredContacts.add(tmpContact);
                }
            }
            if (filteredContacts.size() == 0) {
                loadingLayout.showMessage(getString(R.string.no_results_found), null);
            } else {
                loadingLayout.hideAll();
            }
            buildSectionIndex(filteredContacts);
            drawSectionIndex();
        }

        return true;
    }

    /**
     * Marks the send actions as disabled before sending, so the item stays disabled after the menu
     * is rebuilt.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_fragment_report_of_contacts_emailAll:
                actionsDisabled = true;
                item.setEnabled(false);
                sendToAll(true);
                break;

            case R.id.menu_fragment_report_of_contacts_messageAll:
                actionsDisabled = true;
                item.setEnabled(false);
                sendToAll(false);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The phone alphabet depends on orientation, so the index is rebuilt after a rotation. It uses
     * the filtered list only while the search box holds text.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(loaderRunning.containsKey(0))
        {
            // While loader 0 is still running, the strip is hidden so its letters do not show over
            // an incomplete list.
            if(loaderRunning.get(0))
            {
                sideIndexLayout.setVisibility(View.INVISIBLE);
            }
        }
        if(!contacts.isEmpty()) {
            boolean filtering = searchTextView != null && searchTextView.getText().length() > 0 && filteredContacts != null;
            buildSectionIndex(filtering ? filteredContacts : allContacts);
            drawSectionIndex();
        }
    }

    // Show detail placeholder
    public final void showDetailPlaceholder() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.activity_report_of_contacts_containerDetail, new EmptyContactFragment(), null);
            ft.commit();
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 skips the one header row the pull-to-refresh list puts at position 0 of the
        // inner ListView.
        ContactListAdapter.ContactItem selectedItem = (ContactListAdapter.ContactItem) adapter.getListItem(position - 1);

        // Tablets show the contact in the detail pane and highlight it in the list. Phones open a
        // separate activity with the same extras under the same keys.
        if (getResources().getBoolean(R.bool.isTablet)) {
            adapter.selectedContact = selectedItem.contact;
            adapter.notifyDataSetChanged();
            Fragment fragment = new ContactDetailsFragment();

            Bundle args = new Bundle();
            args.putString("bundleImage", selectedItem.contact.image);
            args.putString("bundleName", selectedItem.contact.displayName());
            args.putString("bundleCompany", selectedItem.contact.employer);
            args.putString("bundleState", selectedItem.contact.state);
            // Street and second address line are joined with a space, and city and zip with ", ".
            args.putString("bundleAddress1", selectedItem.contact.street + " " + selectedItem.contact.address2);
            args.putString("bundleAddress2", selectedItem.contact.city + ", " + selectedItem.contact.zip);
            args.putString("bundleHomePhone", selectedItem.contact.homePhone);
            args.putString("bundleWorkPhone", selectedItem.contact.workPhone);
            args.putString("bundleCellPhone", selectedItem.contact.cellPhone);
            args.putString("bundleEmail1", selectedItem.contact.email);
            args.putString("bundleEmail2", selectedItem.contact.secondaryEmail);

            fragment.setArguments(args);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            ft.replace(R.id.activity_report_of_contacts_containerDetail, fragment, null);
            ft.commit();
        } else {
            Intent i = new Intent(getActivity(), ContactsDetailsActivity.class);

            i.putExtra("bundleImage", selectedItem.contact.image);
            i.putExtra("bundleName", selectedItem.contact.displayName());
            i.putExtra("bundleCompany", selectedItem.contact.employer);
            i.putExtra("bundleState", selectedItem.contact.state);
            i.putExtra("bundleAddress1", selectedItem.contact.street + " " + selectedItem.contact.address2);
            i.putExtra("bundleAddress2", selectedItem.contact.city + ", " + selectedItem.contact.zip);
            i.putExtra("bundleHomePhone", selectedItem.contact.homePhone);
            i.putExtra("bundleWorkPhone", selectedItem.contact.workPhone);
            i.putExtra("bundleCellPhone", selectedItem.contact.cellPhone);
            i.putExtra("bundleEmail1", selectedItem.contact.email);
            i.putExtra("bundleEmail2", selectedItem.contact.secondaryEmail);

            startActivity(i);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_report_of_contacts, menu);
        searchMenuItem = menu.findItem(R.id.menu_fragment_report_of_contacts_search);
        MenuItem emailMenuItem = menu.findItem(R.id.menu_fragment_report_of_contacts_emailAll);
        MenuItem messageMenuItem = menu.findItem(R.id.menu_fragment_report_of_contacts_messageAll);
        // Looks up the SearchView's inner text field by its framework resource name so its IME
        // action can be set to Done.
        int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);

        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // Search is offered only while the list has loaded; the query listener is attached only in
        // that case.
        if (actionsVisible) {
            searchMenuItem.setVisible(TRUE);
            searchView.setOnQueryTextListener(ReportOfContactsFragment.this);
        } else {
            searchMenuItem.setVisible(FALSE);
        }

        if (searchView != null) {
            searchTextView = (AutoCompleteTextView) searchView.findViewById(searchSrcTextId);
            searchTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
        }

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Clearing the text on collapse calls onQueryTextChange with an empty string,
                // which restores the full list and side strip.
                if (searchTextView != null) {
                    searchTextView.setText("");
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Show detail placeholder
                showDetailPlaceholder();
                adapter.selectedContact = null;
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        // searchVisible changes only on tablets, so on phones both send items stay hidden and the
        // buttons in actionWrapper are used instead.
        if (searchVisible) {
            emailMenuItem.setVisible(TRUE);
            emailMenuItem.setEnabled(! actionsDisabled);

            messageMenuItem.setVisible(TRUE);
            messageMenuItem.setEnabled(! actionsDisabled);
        } else {
            emailMenuItem.setVisible(FALSE);
            messageMenuItem.setVisible(FALSE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result from another screen resets everything to the loading state. It
        // collapses search, empties both lists and the index, and reloads loader 0 from scratch.
        if (resultCode == Activity.RESULT_OK) {
            // Collapse SearchView
            searchMenuItem.collapseActionView();
            setActionsVisible(FALSE);
            loadingLayout.showProgress();
            sideIndexLayout.setVisibility(View.INVISIBLE);
            contacts.clear();
            allContacts.clear();
            adapter.selectedContact = null;
            buildSectionIndex(allContacts);
            drawSectionIndex();
            showDetailPlaceholder();
            getLoaderManager().restartLoader(0, buildLoaderArgs(FALSE), this);

        }
    }

    /**
     * Host of a send-to-all contact load: this fragment and whether the composer is for e-mail or
     * for text messages.
     */
    public class MessageCenterListener implements SendContactsTask.Host {
        public final boolean sendEmail;

        public MessageCenterListener(boolean sendEmail) {
            this.sendEmail = sendEmail;
        }

        public ReportOfContactsFragment getFragment() {
            return ReportOfContactsFragment.this;
        }

        public boolean getSendEmail() {
            return sendEmail;
        }
    }

    public final void sendToAll(boolean emailOnly) {
        // Admins send with an empty coach id; other users send their own coach id.
        String coach = appSettings.isAdmin() ? "" : appSettings.getCoachId();

        // Arguments are in the same order as the contact fetch in onCreateLoader, except the coach
        // id rule above. The last argument is "all" when allWorksheet is set and empty otherwise.
        new SendContactsTask(new MessageCenterListener(emailOnly)).execute(
                userSession.getGenieId(),
                userSession.getSchoolId(),
                coach,
                notifyMe,
                addressBook,
                otherData,
                season,
                schoolYear,
                "",
                "",
                teamList + "," + soActivity,
                allWorksheet ? "all" : "");
    }
    /**
     * Builds the only extra the loader reads, the server-refresh flag.
     */
    public final Bundle buildLoaderArgs(Boolean isRefreshFromServer) {
        Bundle args = new Bundle();
        args.putBoolean("isRefreshFromServer", isRefreshFromServer);
        return args;
    }

    /**
     * When the local CACHE table has no rows, the list is cleared and loader 0 runs again. If
     * opening or querying the cache throws, the exception is swallowed, recordIsZero stays false
     * and nothing reloads.
     */
    @Override public void onStart() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            hideKeyboard();
        }

        Boolean recordIsZero = FALSE;

        // Check for record exists
        ResponseCache responseCache = new ResponseCache(getActivity());
        SQLiteDatabase db = null;

        try {
            db = responseCache.getReadableDatabase();
            Cursor cr = db.rawQuery("SELECT * FROM CACHE", null);

            if (cr.getCount() == 0) {
                cr.close();
                responseCache.close();
                recordIsZero = TRUE;
            } else {
                cr.close();
                responseCache.close();
            }
        } catch (Exception e) {
            String msg = e.getMessage();
        } finally {
            // The database is closed in finally so it is released on both the success and
            // exception paths.
            if (db != null) {
                db.close();
            }
        }

        // Force reload when cache has cleared
        if (recordIsZero) {
            adapter.items = new ArrayList<>();
            adapter.notifyDataSetChanged();
            // Clearing noMoreData makes the reload replace contacts instead of adding to them.
            noMoreData = false;

            loadingLayout.showProgress();
            sideIndexLayout.setVisibility(View.INVISIBLE);
            getLoaderManager().restartLoader(0, buildLoaderArgs(FALSE), this);
        }

        super.onStart();
    }

    @Override public void onStop() {
        // Clearing every running flag makes onConfigurationChanged and the refresh toast check
        // treat no loader as active until onCreateLoader marks one again.
        loaderRunning.clear();

        super.onStop();
    }

    public final void hideKeyboard() {
        // getActivity() is null once the fragment is detached, so the method returns early before
        // using it.
        if (! isAdded()) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }





    ///////////////////////////////
/////// Section Index
///////////////////////////////
    public void scrollToSection() {
        int tempscrollY = 0;
        sideIndexLayout = (LinearLayout) rootView.findViewById(R.id.fragment_report_of_contact_list_side_index);
        double sideIndexHeight = (double) sideIndexLayout.getHeight();

        double tempD = sideIndexHeight / ((double) sectionCount);
        tempscrollY = (int) (scrollY / tempD);
        if (tempscrollY < sections.size()) {
            final Object[] tempSec = sections.get(tempscrollY);
            if (tempSec[1] != null && tempSec[2] != null) {
                int test = sectionIndexMap.get(tempSec[0]);
                // The ListView's own header count is added because sectionIndexMap holds adapter
                // positions, while setSelection counts header rows too.
                contactList.getRefreshableView().setSelection(test + contactList.getRefreshableView().getHeaderViewsCount());
            }
        }
    }

    /**
     * Moves the stored touch point by each scroll delta so a drag across the root view keeps
     * jumping between sections. It does nothing once either coordinate goes below zero.
     */
    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            scrollX = scrollX - distanceX;
            scrollY = scrollY - distanceY;
            if (scrollX < 0 || scrollY < 0) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            scrollToSection();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Placeholder for the tablet detail pane: a centred grey "no contact selected" text. It is
     * static so the framework can recreate it without the outer fragment.
     */
    public static class EmptyContactFragment extends Fragment {
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView emptyView = new TextView(getActivity());

            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText(R.string.string_fragment_report_of_contacts_noContactSelected);
            emptyView.setTextColor(getResources().getColor(R.color.asm_grey));

            return emptyView;
        }
    }
}
