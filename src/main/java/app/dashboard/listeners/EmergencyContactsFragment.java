/*
 * Shows student emergency contacts from a web service as an alphabetically sectioned list, with a
 * side letter index, pull-to-refresh, name search, printing to a shared text file, a filter screen
 * for admins and a detail view either beside the list or in its own activity. onCreateView starts
 * loader 0; onCreateLoader picks the query parameters from the filter preferences or the
 * schedule's agl, and its AsyncTaskLoader turns each JSON student into a MobEmergencyContactObj.
 * onLoadFinished keeps the raw results in contacts and a sorted copy in allContacts, then
 * buildSections groups rows into adapter sections and sideIndex ranges, which buildSideIndex draws
 * and scrollToSection uses. Searching narrows allContacts into filteredList, and printing writes
 * filteredList when it is set. loadingFlags records which loader ids are running, and
 * searchEnabled controls the search and print menu items through InvalidateMenuTask.
 */
package app.dashboard.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telmerix.activityscheduler.ChooseScheduleActivity;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.NavigationDrawerFragment;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.common.sticky_header.HeaderPullToRefreshListView;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactDetailFragment;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsDetailActivity;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsFilterActivity;
import com.telmerix.activityscheduler.ws_api.obj.MobEmergencyContactObj;
import com.telmerix.activityscheduler.ws_api.obj.MobMedicalContactObj;
import com.telmerix.activityscheduler.ws_api.obj.MobParentContactObj;

import app.client.ApiClient;
import app.client.UserListResult;
import app.dialog.ProgressCallback;
import app.model.ListItem;
import app.prefs.EmergencyContactFilter;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Emergency Contacts
 */
public class EmergencyContactsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks, ProgressCallback {
    /**
     * Host activity, cast in onCreate; its hasDetailContainer result decides everywhere below
     * whether the detail shows in a side pane or in EmergencyContactsDetailActivity.
     */
    public DashboardActivity dashboardActivity;
    public Button filterButton;
    public Button chooseTeamButton;
    public TextView headerText;
    public LoadingLayout loadingLayout;
    public View listWrapper;
    public HeaderPullToRefreshListView listView;
    public View rootView;
    public EmergencyContactAdapter adapter;
    /**
     * Users from the last successful load, unsorted; a new result is compared against it to choose
     * the "updated" or "up to date" toast before it is replaced.
     */
    public ArrayList<ListItem> contacts;
    public UserSettings userStore;
    public SetupSettings schoolSession;
    public ScheduleSettings activityStore;
    public EmergencyContactFilter preferences;
    public NavigationDrawerFragment navigationDrawer;
    /**
     * Tag that showDetailFragment uses to find the empty detail fragment, so
     * showDetailFragment(false) adds one only when none is tagged yet.
     */
    public String detailFragmentTag = "emergencyContactsDetailFragment";
    /**
     * Set only in dual pane when a row is clicked; onLoadFinished checks whether it is still among
     * the new users.
     */
    public MobEmergencyContactObj selectedContact;
    /**
     * Kept between onItemClick and onRequestPermissionsResult, because the permission callback
     * does not carry the clicked position.
     */
    public EmergencyContactAdapter.ContactItem selectedItem;
    /**
     * Set true only by a pull-down; onLoadFinished reads it to show a refresh toast and sets it
     * back to false at the end of every load.
     */
    public Boolean refreshing = false;
    /**
     * Query parameters filled by onCreateLoader and read later on the loader thread; each one is
     * null when the schedule's agl has too few "_" parts.
     */
    public String activityId = "";
    public String gender = "";
    public String level = "";
    public MenuItem searchItem;
    /**
     * Read by onCreateOptionsMenu; change it through setSearchEnabled so the menu is rebuilt
     * afterwards.
     */
    public Boolean searchEnabled = false;
    public View headerView;
    public LinearLayout headerContainer;
    public LinearLayout sideIndexView;
    /**
     * Number of letters drawn by buildSideIndex; scrollToSection divides the side index height by
     * it.
     */
    public int sideIndexCount;

    /**
     * Loader id to "is loading": set true in onCreateLoader and false at the end of onLoadFinished
     * or when the choose-team button destroys loader 1. onStop clears it, so containsKey is
     * checked before get, because unboxing a missing entry would throw.
     */
    public HashMap<Integer, Boolean> loadingFlags;
    /**
     * Sorted MobEmergencyContactObj list from the last load that returned users; search filters it
     * and printing falls back to it.
     */
    public ArrayList<Object> allContacts;
    /**
     * Null until a search and again after each reload; otherwise it holds the last search's
     * matches, which printing prefers over allContacts.
     */
    public ArrayList<Object> filteredList;
    /**
     * Section key such as "A" or "#" mapped to the list position of that section's header;
     * buildSections writes it and scrollToSection reads it.
     */
    public HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();

    //side sectionIndex
    public List<Object[]> sideIndex;

    //gesture detector
    public GestureDetector gestureDetector;
    /**
     * Last touch point on the side index; ScrollGestureListener shifts it by scroll distances, so
     * it is static and shared by both.
     */
    public static float touchX, touchY;

    //filter query flag
    public Boolean loadFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the stores, the adapter and the empty lists before onCreateView reads them; with
        // the instance retained they survive activity recreation.
        super.onCreate(savedInstanceState);

        // ADJUST_NOTHING keeps the window from resizing or panning when the search keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Keeps this instance, with allContacts and the adapter, across activity recreation;
        // setHasOptionsMenu makes onCreateOptionsMenu run for the search and print items.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        //all contacts
        allContacts = new ArrayList<>();

        //loading flags
        loadingFlags = new HashMap<>();

        //contacts
        contacts = new ArrayList<>();

        //dashboard
        dashboardActivity = (DashboardActivity) getActivity();

        //Gesture detector
        gestureDetector = new GestureDetector(getActivity(), new ScrollGestureListener());

        //emergency contact filter
        preferences = new EmergencyContactFilter(getActivity());

        //setup settings (schoolSession, genie, etc.)
        schoolSession = new SetupSettings(getActivity());

        //schedule change store
        activityStore = new ScheduleSettings(getActivity());

        //user info
        userStore = new UserSettings(getActivity());

        //navigation drawer
        navigationDrawer = (NavigationDrawerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        //adapter
        adapter = new EmergencyContactAdapter(getActivity(),
                schoolSession.getSchoolId(),
                schoolSession.getGenieId(),
                userStore.getId(),
                userStore.getPermission());

        //show details fragment
        showDetailFragment(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the layout is returned at the end and also stored in
        // rootView, which buildSideIndex and scrollToSection search for the side index.
        rootView = inflater.inflate(R.layout.fragment_emergency_contacts, null);

        //title
        getActivity().getActionBar().setTitle(R.string.emergency_contacts);
        // Clears any subtitle left by the screen shown before.
        getActivity().getActionBar().setSubtitle(null);

        //include
        headerContainer = getActivity().findViewById(R.id.include_view);
        // The header lives in the activity's include_view container, outside this fragment's
        // layout; it is put there further down after the container is emptied.
        headerView = View.inflate(getActivity(), R.layout.include_default_header, null);

        headerText = headerView.findViewById(R.id.include_default_header_text1);
        chooseTeamButton = headerView.findViewById(R.id.include_default_header_choose_team_btn);
        sideIndexView = rootView.findViewById(R.id.fragment_emergency_contacts_list_side_index);

        //layout, list wrapper
        loadingLayout = rootView.findViewById(R.id.fragment_emergency_contacts_loading_layout);
        listWrapper = rootView.findViewById(R.id.fragment_emergency_contacts_list_wrapper);

        //list
        listView = rootView.findViewById(R.id.fragment_emergency_contacts_list);

        //filter button
        filterButton = rootView.findViewById(R.id.fragment_emergency_contacts_filter_button);

        //checks if dual pane
        if (dashboardActivity.hasDetailContainer()) {
            // Dual pane: the detail wrapper is made visible and given a layout weight of 3 in its
            // LinearLayout parent.
            RelativeLayout detailContainerWrapper = getActivity().findViewById(R.id.container_detail_wrapper);
            detailContainerWrapper.setVisibility(View.VISIBLE);

            //sets list view size
            LinearLayout.LayoutParams detailParams = (LinearLayout.LayoutParams) detailContainerWrapper.getLayoutParams();
            detailParams.weight = 3;
        }

        //set list selector
        listView.getListView().setDrawSelectorOnTop(true);

        //sets pull to refresh mode
        listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //applies the header view
        headerContainer.removeAllViews();
        // removeAllViews just before this drops any header another screen left in the shared
        // container, so only this header is shown.
        headerContainer.addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // updateHeader chooses between the schedule button and the filter text and binds the
        // button again.
        updateHeader();

        //sets navigation drawer listener
        navigationDrawer.menuListener = this;

        //set on touch listener
        listView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //hide keyboard
                hideKeyboard();

                // Returning false lets the list still scroll and receive item clicks after the
                // keyboard is hidden.
                return false;
            }
        });

        //gesture detector
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on the root go to the gesture detector, whose ScrollGestureListener
                // moves touchX and touchY and scrolls the list by letter.
                if (gestureDetector.onTouchEvent(motionEvent)) {
                    return true;
                }

                return false;
            }
        });

        //bind button
        chooseTeamButton.setText(activityStore.getScheduleName());
        chooseTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks loader 1 as not loading and destroys it, so it delivers nothing while the
                // schedule is chosen; request code 98 brings the result back to onActivityResult.
                loadingFlags.put(1, false);
                getLoaderManager().destroyLoader(1);
                Intent intent = new Intent(getActivity(), ChooseScheduleActivity.class);
                intent.putExtra("paramsBundleFromEC", true);

                startActivityForResult(intent, 98);
            }
        });

        //hide filter if not admin
        if (userStore.isAdmin()) {
            // Only admins get the filter button; for others it is GONE, so onClick never receives
            // it.
            filterButton.setOnClickListener(this);
        } else {
            filterButton.setVisibility(View.GONE);
        }

        //set pull down listener
        listView.getPullToRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // refreshing makes onLoadFinished show either the "updated" or the "up to date"
                // toast once this reload finishes.
                refreshing = true;

                //hide search
                searchEnabled = false;
                // Posted so invalidateOptionsMenu runs after this callback; with searchEnabled
                // false the rebuilt menu hides search and print until the load finishes.
                new Handler().post(new InvalidateMenuTask(EmergencyContactsFragment.this));

                //hide the selection
                adapter.selectedContact = null;
                adapter.notifyDataSetChanged();

                //clear the detail fragment details
                showDetailFragment(true);


                // Loader 1 is dropped and loader 0 restarted with isRefreshFromServer false;
                // refresh() passes true instead.
                getLoaderManager().destroyLoader(1);
                getLoaderManager().restartLoader(0, createLoaderArgs(false), EmergencyContactsFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            }
        });

        //sets the adapter
        listView.setAdapter(adapter);

        //set list selector
        listView.getListView().setDrawSelectorOnTop(true);

        //sets item click listener
        listView.getListView().setOnItemClickListener(this);

        // Progress shows and the side index stays hidden until onLoadFinished makes it visible for
        // a result with users.
        loadingLayout.showProgress();
        sideIndexView.setVisibility(View.INVISIBLE);

        //start query
        getLoaderManager().restartLoader(0, createLoaderArgs(false), this);

        // The first query, started just above, still passes isRefreshFromServer false.
        return rootView;
    }

    @Override
    public void onClick(View view) {
        //filter button
        if (view.getId() == R.id.fragment_emergency_contacts_filter_button) {
            // Both loaders are destroyed so neither delivers while the filter screen is open;
            // request code 97 returns to onActivityResult, which reloads.
            getLoaderManager().destroyLoader(0);
            getLoaderManager().destroyLoader(1);
            startActivityForResult(new Intent(getActivity(), EmergencyContactsFilterActivity.class), 97);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // loadingFlags.containsKey comes first because get on a missing id returns null and
        // unboxing it would throw.
        super.onConfigurationChanged(newConfig);
        if (loadingFlags.containsKey(0) && loadingFlags.get(0)) {
            //hide the sectionIndex
            sideIndexView.setVisibility(View.INVISIBLE);
        }
        // The side index is redrawn only when a load produced contacts, which means buildSections
        // has already filled sideIndex.
        if (!contacts.isEmpty()) {
            buildSideIndex();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 98 and 97 share one branch, and only RESULT_OK reloads; a cancelled screen leaves
        // the list as it was.
        switch (requestCode) {
            //choose schedule or filter screen
            case 98:
            case 97: {
                if (resultCode == Activity.RESULT_OK) {
                    // searchItem is set in onCreateOptionsMenu, so this needs the menu to have
                    // been created; collapsing clears the query text.
                    searchItem.collapseActionView();
                    // collapsing searches "" over the old list: drop it, so Print takes the reloaded one
                    filteredList = null;
                    setSearchEnabled(false);

                    //show progress and hide the side index
                    loadingLayout.showProgress();
                    sideIndexView.setVisibility(View.INVISIBLE);

                    //clear the contacts and the selection
                    contacts.clear();
                    allContacts.clear();
                    adapter.selectedContact = null;
                    buildSections(allContacts);
                    buildSideIndex();
                    // The header now reflects the new schedule or filter.
                    updateHeader();

                    //add empty detail fragment
                    showDetailFragment(true);

                    //reload emergency contact list
                    getLoaderManager().restartLoader(0, createLoaderArgs(false), EmergencyContactsFragment.this);
                }
                break;
            }
            // Code 99 comes from EmergencyContactsDetailActivity; only result code 7 triggers
            // refresh(), which reloads with isRefreshFromServer true.
            case 99: {
                //perform refresh to update correct data
                if (resultCode == 7) {
                    refresh();
                }
            }
        }
    }

    @Override
    public Loader<UserListResult> onCreateLoader(int id, final Bundle args) {
        // Marks this id as loading and resets the query fields; the loader below reads them when
        // it runs, not when it is built.
        loadingFlags.put(id, true);
        loadFlag = false;
        activityId = "";
        gender = "";
        level = "";

        //Checks the 3 params, when none is set use the schedule's agl
        if (preferences.getActivityName().equals("") && preferences.getGradeName().equals("") && preferences.getSessionName().equals("")) {
            //no filter selected, split the agl into query params
            try {
                // The agl is split on "_": for "a_b_c" activityId is a, gender b and level c; for
                // "a_b" index 2 throws, so only level becomes null, and a null agl makes all three
                // null.
                activityId = activityStore.getAgl().split("_")[0];
            } catch (Exception e) {
                activityId = null;
            }

            try {
                gender = activityStore.getAgl().split("_")[1];
            } catch (Exception e) {
                gender = null;
            }

            try {
                level = activityStore.getAgl().split("_")[2];
            } catch (Exception e) {
                level = null;
            }
        } else {
            //filter selected, get query param values
            activityId = preferences.store.getString("activityId", "");
            gender = "";
            level = "";
            loadFlag = true;
        }

        // Each load ends in a UserListResult whose users list holds one MobEmergencyContactObj per
        // student in the response.
        AsyncTaskLoader<UserListResult> loader = new AsyncTaskLoader<UserListResult>(getActivity()) {
            @Override
            public UserListResult loadInBackground() {
                // "checkedAllStudents" picks the service method that takes only the genie and
                // school ids with an empty mob_agl; otherwise the list is filtered by the fields
                // set above.
                if (preferences.store.getBoolean("checkedAllStudents", false)) {
                    // The second ApiClient argument is true whenever a filter is set; otherwise it
                    // comes from the args built by createLoaderArgs.
                    ApiClient client = new ApiClient(getContext(),(loadFlag ? true : args.getBoolean("isRefreshFromServer")));

                    String mobConfGenie  = schoolSession.getGenieId(), //genie
                           mobSchoolId   = schoolSession.getSchoolId(); //school

                    try {
                        //params
                        HashMap<String, String> params = new HashMap<>();
                        // Unlike the filtered branch, this uses a plain HashMap, so the parameters
                        // have no fixed order.
                        params.put("mob_conf_genie", mobConfGenie);
                        params.put("mob_school_id", mobSchoolId);
                        params.put("mob_agl", "");

                        //method
                        String method = "mobGetEmergencyContactListAllStudent";

                        //request
                        String response = client.request(method, params);

                        //response
                        JSONArray array = (JSONArray) client.parseResponse(response);

                        //browse response
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject and the getString calls below throw on a missing or
                            // mistyped key, and the catch below then ends the whole load, so one
                            // malformed student fails the entire list.
                            JSONObject student = array.getJSONObject(i);

                            //Medical contacts
                            ArrayList<MobMedicalContactObj> medicalContactObjs = new ArrayList<>();

                            //medical alert
                            if (!student.optString("mob_medical_alert").equals("")) {
                                // A non-empty medical alert becomes a pseudo contact at the front
                                // of the list, with "Medical Alert" in the position the loop below
                                // gives to the type; printing writes it through its last branch as
                                // "Medical Alert : " plus the alert text.
                                MobMedicalContactObj contactObj = new MobMedicalContactObj("Medical Alert", student.optString("mob_medical_alert"), "Medical Alert", "", "", "", "");
                                medicalContactObjs.add(contactObj);
                            }

                            //medical contacts
                            if (!student.isNull("mob_medical_contact") && !student.optString("mob_medical_contact").equals("")) {
                                // Reached only when the key is present, not JSON null and not an
                                // empty string; a value that is not an array still throws here and
                                // fails the load.
                                JSONArray medicalContactArray = student.getJSONArray("mob_medical_contact");

                                for (int m = 0; m < medicalContactArray.length(); m++) {
                                    // Each medical contact needs all six keys read with getString;
                                    // the raw JSON text goes first.
                                    JSONObject medicalContact = medicalContactArray.getJSONObject(m);

                                    //add medical contact
                                    medicalContactObjs.add(new MobMedicalContactObj(medicalContact.toString(),
                                            medicalContact.getString("mob_medical_name"),
                                            medicalContact.getString("mob_medical_type"),
                                            medicalContact.getString("mob_medical_phone"),
                                            medicalContact.getString("mob_medical_phone2"),
                                            medicalContact.getString("mob_medical_polyci"),
                                            medicalContact.getString("mob_medical_purpose")));
                                }
                            }

                            //Parent/Guardian contacts
                            ArrayList<MobParentContactObj> parentContactObjs = new ArrayList<>();

                            //contacts
                            if (!student.isNull("mob_parent_contact") && !student.optString("mob_parent_contact").equals("")) {
                                // A null phone becomes an empty string; the optString fields
                                // default to "" when missing, while mob_parent_name is required.
                                JSONArray parentContactArray = student.getJSONArray("mob_parent_contact");

                                for (int p = 0; p < parentContactArray.length(); p++) {
                                    JSONObject contact = parentContactArray.getJSONObject(p);

                                    //add parent contact
                                    MobParentContactObj parentObj = new MobParentContactObj(contact.toString(),
                                            contact.getString("mob_parent_name"),
                                            (contact.isNull("mob_day_phone") ? "" : contact.getString("mob_day_phone")),
                                            (contact.isNull("mob_night_phone") ? "" : contact.getString("mob_night_phone")),
                                            (contact.isNull("mob_mobile_phone") ? "" : contact.getString("mob_mobile_phone")),
                                            contact.optString("mob_parent_type"),
                                            contact.optString("mob_email"),
                                            contact.optString("mob_parent_address"),
                                            contact.optString("mob_parent_city"),
                                            contact.optString("mob_parent_state"));
                                    // Parent contacts keep the response order.
                                    parentContactObjs.add(parentObj);
                                }
                            }

                            //Trainer notes
                            ArrayList<MobEmergencyContactObj.TrainerNote> trainerNotes = new ArrayList<>();

                            //notes
                            if (!student.isNull("mob_trainer_note") && !student.optString("mob_trainer_note").equals("")) {
                                // Trainer note fields are read with optString, so missing ones
                                // become empty strings instead of failing the load.
                                JSONArray trainerNoteArray = student.getJSONArray("mob_trainer_note");

                                for (int p = 0; p < trainerNoteArray.length(); p++) {
                                    JSONObject trainerNote = trainerNoteArray.getJSONObject(p);

                                    //add note
                                    trainerNotes.add(new MobEmergencyContactObj.TrainerNote(trainerNote.optString("mob_trainer_note_id"),
                                            trainerNote.optString("mob_trainer_sy"),
                                            trainerNote.optString("mob_trainer_date"),
                                            trainerNote.optString("mob_trainer_text")));
                                }
                            }

                            //Fee info
                            ArrayList<MobEmergencyContactObj.FeeInfo> feeInfos = new ArrayList<>();

                            //fees
                            if (!student.isNull("mob_fee") && !student.optString("mob_fee").equals("")) {
                                // Fee fields are also optional and default to empty strings.
                                JSONArray feeArray = student.getJSONArray("mob_fee");

                                for (int p = 0; p < feeArray.length(); p++) {
                                    JSONObject fee = feeArray.getJSONObject(p);

                                    //add fee
                                    feeInfos.add(new MobEmergencyContactObj.FeeInfo(fee.optString("mob_agls"),
                                            fee.optString("mob_agls_name"),
                                            fee.optString("mob_activity_name"),
                                            fee.optString("mob_fee_paid"),
                                            fee.optString("mob_fee"),
                                            fee.optString("mob_school_year")));
                                }
                            }

                            //user obj
                            MobEmergencyContactObj user = new MobEmergencyContactObj(student,
                                    student.getString("mob_student_id"),
                                    student.getString("mob_student_id_num"),
                                    student.getString("mob_student_name"),
                                    student.getString("mob_dob"),
                                    student.getString("mob_grade"),
                                    student.getString("mob_student_agl"),
                                    parentContactObjs,
                                    medicalContactObjs,
                                    trainerNotes,
                                    feeInfos,
                                    student.getString("mob_physical_date"),
                                    student.getString("mob_eligibility"));

                            //add user to ListResult
                            client.listResult.users.add(user);
                        }

                        // success is set only after every student has parsed; on an exception,
                        // users added before the failure stay in listResult.users and the
                        // exception is passed to reportListError.
                        client.listResult.success = true;
                    } catch (Exception e) {
                        client.reportListError(e);
                    }

                    //returns the listResult
                    return client.listResult;
                } else {
                    //regular listing with the query params
                    ApiClient client = new ApiClient(getActivity(),(loadFlag ? true : args.getBoolean("isRefreshFromServer")));

                    // activityId, gender and level may be null here when the agl split failed;
                    // they are put into the parameters as they are.
                    String mobConfGenie  = schoolSession.getGenieId(), //genie
                           mobSchoolId   = schoolSession.getSchoolId(), //school
                           mobActivity   = activityId, //activity
                           mobGender     = gender, //gender
                           mobLevel      = level, //levels
                           mobSessionId  = preferences.store.getString("sessionId",""), //season/sessionId
                           mobGrade      = preferences.store.getString("gradeId",""), //grade level
                           mobUserId     = userStore.getId(); //user id

                    try {
                        //params
                        HashMap<String, String> params = new LinkedHashMap<>();
                        params.put("mob_conf_genie", mobConfGenie);
                        params.put("mob_school_id", mobSchoolId);
                        params.put("mob_activity", mobActivity);
                        params.put("mob_gender", mobGender);
                        params.put("mob_level", mobLevel);
                        params.put("mob_season_id", mobSessionId);
                        params.put("mob_grade", mobGrade);
                        params.put("mob_include_no_act", "0");
                        params.put("mob_user_id", mobUserId);

                        //method
                        String method = "mobGetEmergencyContactList";

                        //request
                        String response = client.request(method, params);

                        //response
                        JSONArray array = (JSONArray) client.parseResponse(response);

                        //browse response
                        for (int i = 0; i < array.length(); i++) {
                            // Each student is parsed exactly as in the all-students branch, so a
                            // change to the student format has to be made in both loops.
                            JSONObject student = array.getJSONObject(i);

                            //Medical contacts
                            ArrayList<MobMedicalContactObj> medicalContactObjs = new ArrayList<>();

                            //medical alert
                            if (!student.optString("mob_medical_alert").equals("")) {
                                MobMedicalContactObj contactObj = new MobMedicalContactObj("Medical Alert", student.optString("mob_medical_alert"), "Medical Alert", "", "", "", "");
                                medicalContactObjs.add(contactObj);
                            }

                            //medical contacts
                            if (!student.isNull("mob_medical_contact") && !student.optString("mob_medical_contact").equals("")) {
                                JSONArray medicalContactArray = student.getJSONArray("mob_medical_contact");

                                for (int m = 0; m < medicalContactArray.length(); m++) {
                                    JSONObject medicalContact = medicalContactArray.getJSONObject(m);

                                    //add medical contact
                                    medicalContactObjs.add(new MobMedicalContactObj(medicalContact.toString(),
                                            medicalContact.getString("mob_medical_name"),
                                            medicalContact.getString("mob_medical_type"),
                                            medicalContact.getString("mob_medical_phone"),
                                            medicalContact.getString("mob_medical_phone2"),
                                            medicalContact.getString("mob_medical_polyci"),
                                            medicalContact.getString("mob_medical_purpose")));
                                }
                            }

                            //Parent/Guardian contacts
                            ArrayList<MobParentContactObj> parentContactObjs = new ArrayList<>();

                            //contacts
                            if (!student.isNull("mob_parent_contact") && !student.optString("mob_parent_contact").equals("")) {
                                JSONArray parentContactArray = student.getJSONArray("mob_parent_contact");

                                for (int p = 0; p < parentContactArray.length(); p++) {
                                    JSONObject contact = parentContactArray.getJSONObject(p);

                                    //add parent contact
                                    MobParentContactObj parentObj = new MobParentContactObj(contact.toString(),
                                            contact.getString("mob_parent_name"),
                                            (contact.isNull("mob_day_phone") ? "" : contact.getString("mob_day_phone")),
                                            (contact.isNull("mob_night_phone") ? "" : contact.getString("mob_night_phone")),
                                            (contact.isNull("mob_mobile_phone") ? "" : contact.getString("mob_mobile_phone")),
                                            contact.optString("mob_parent_type"),
                                            contact.optString("mob_email"),
                                            contact.optString("mob_parent_address"),
                                            contact.optString("mob_parent_city"),
                                            contact.optString("mob_parent_state"));
                                    parentContactObjs.add(parentObj);
                                }
                            }

                            //Trainer notes
                            ArrayList<MobEmergencyContactObj.TrainerNote> trainerNotes = new ArrayList<>();

                            //notes
                            if (!student.isNull("mob_trainer_note") && !student.optString("mob_trainer_note").equals("")) {
                                JSONArray trainerNoteArray = student.getJSONArray("mob_trainer_note");

                                for (int p = 0; p < trainerNoteArray.length(); p++) {
                                    JSONObject trainerNote = trainerNoteArray.getJSONObject(p);

                                    //add note
                                    trainerNotes.add(new MobEmergencyContactObj.TrainerNote(trainerNote.optString("mob_trainer_note_id"),
                                            trainerNote.optString("mob_trainer_sy"),
                                            trainerNote.optString("mob_trainer_date"),
                                            trainerNote.optString("mob_trainer_text")));
                                }
                            }

                            //Fee info
                            ArrayList<MobEmergencyContactObj.FeeInfo> feeInfos = new ArrayList<>();

                            //fees
                            if (!student.isNull("mob_fee") && !student.optString("mob_fee").equals("")) {
                                JSONArray feeArray = student.getJSONArray("mob_fee");

                                for (int p = 0; p < feeArray.length(); p++) {
                                    JSONObject fee = feeArray.getJSONObject(p);

                                    //add fee
                                    feeInfos.add(new MobEmergencyContactObj.FeeInfo(fee.optString("mob_agls"),
                                            fee.optString("mob_agls_name"),
                                            fee.optString("mob_activity_name"),
                                            fee.optString("mob_fee_paid"),
                                            fee.optString("mob_fee"),
                                            fee.optString("mob_school_year")));
                                }
                            }

                            //user obj
                            MobEmergencyContactObj user = new MobEmergencyContactObj(student,
                                    student.getString("mob_student_id"),
                                    student.getString("mob_student_id_num"),
                                    student.getString("mob_student_name"),
                                    student.getString("mob_dob"),
                                    student.getString("mob_grade"),
                                    student.getString("mob_student_agl"),
                                    parentContactObjs,
                                    medicalContactObjs,
                                    trainerNotes,
                                    feeInfos,
                                    student.getString("mob_physical_date"),
                                    student.getString("mob_eligibility"));

                            //add user to ListResult
                            client.listResult.users.add(user);
                        }

                        // Same outcome rule as the other branch: success only after a full parse.
                        client.listResult.success = true;
                    } catch (Exception e) {
                        // The partially filled listResult is still returned after an error.
                        client.reportListError(e);
                    }

                    //returns the listResult
                    return client.listResult;
                }
            }

            // Holds the last delivered result so onStartLoading can hand it out again without
            // another network request.
            public UserListResult result;

            //cache and deliver the result
            @Override
            public void deliverResult(UserListResult data) {
                result = data;
                super.deliverResult(data);
            }

            //deliver the cached result or start loading
            @Override
            public void onStartLoading() {
                if (result != null) {
                    super.deliverResult(result);
                } else {
                    forceLoad();
                }
            }
        };
        // Starts the background load at once instead of waiting for onStartLoading; the loader is
        // handed to LoaderManager only after this.
        loader.forceLoad();
        return loader;
    }

    //loader reset
    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // searchItem is kept in a field because onActivityResult collapses it; the print item is
        // needed only inside this method.
        inflater.inflate(R.menu.emergency_contact, menu);
        // Get the SearchView and the print item
        searchItem = menu.findItem(R.id.emergency_contact_action_search);
        final MenuItem printItem = menu.findItem(R.id.emergency_contact_action_print);

        // Configure the search info and add any event listeners...
        int searchTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        // The search text field is looked up through the framework id search_src_text to set its
        // IME action and editor listener.
        SearchView searchView = (SearchView) searchItem.getActionView();

        //show search and print option based on the search flag
        if (searchEnabled) {
            // Search and print appear together only while searchEnabled is true, and only then is
            // this fragment attached as the query listener.
            searchItem.setVisible(true);
            printItem.setVisible(true);
            searchView.setOnQueryTextListener(this);
        } else {
            searchItem.setVisible(false);
            printItem.setVisible(false);
        }

        // IME_ACTION_DONE puts Done on the keyboard; the listener below hides the keyboard when it
        // is pressed.
        final AutoCompleteTextView textView = searchView.findViewById(searchTextId);
        textView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        //hide keyboard on search
        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //hide keyboard
                hideKeyboard();
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        // Collapsing clears the text, which reaches onQueryTextChange with "" while the listener
        // is attached; every name contains "", so the full list comes back.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                //return expand
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                //reset textview
                textView.setText("");

                //return collapse
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //print button
        if (item.getItemId() == R.id.emergency_contact_action_print) {
            // Written to the app's external files directory under a fixed name; FileWriter
            // truncates it, so each print replaces the last export.
            File file = new File(getActivity().getExternalFilesDir(null), "emergency_contact.txt");
            FileWriter fileWriter = null;

            try {
                // Nothing is written or shared when the adapter has no rows.
                if (adapter != null && adapter.getCount() > 0) {
                    fileWriter = new FileWriter(file);
                    //the search results, or all contacts when nothing was searched
                    for (Object entry : (filteredList != null ? filteredList : allContacts)) {
                        // Writes the name, then each parent with day, night and mobile phones ("-"
                        // when null), then medical contacts, then a dashed separator line.
                        if (entry instanceof MobEmergencyContactObj) {
                            MobEmergencyContactObj emergencyContactObj = (MobEmergencyContactObj) entry;
                            fileWriter.write("Name: " + emergencyContactObj.name + "\r\n");
                            for (MobParentContactObj parentContact : emergencyContactObj.parentContacts) {
                                fileWriter.write("Parent/Guardian: " + ((parentContact.name == null) ? "-" : parentContact.name) + "\r\n");
                                fileWriter.write("\tDay Phone: " + ((parentContact.dayPhone == null) ? "-" : parentContact.dayPhone) + "\r\n");
                                fileWriter.write("\tNight Phone: " + ((parentContact.nightPhone == null) ? "-" : parentContact.nightPhone) + "\r\n");
                                fileWriter.write("\tMobile: " + ((parentContact.mobilePhone == null) ? "-" : parentContact.mobilePhone) + "\r\n");
                            }
                            fileWriter.write("Medical Contacts\r\n");
                            for (MobMedicalContactObj mobMedicalContactObj : emergencyContactObj.medicalContacts) {
                                // Doctor, hospital and dentist print both phones, for example
                                // "Primary Doctor [name] : phone/phone2"; Medication prints the
                                // purpose; the two insurance types print the policy; any other
                                // type prints "type : name".
                                if (mobMedicalContactObj.type.equals("Primary Doctor") ||
                                        mobMedicalContactObj.type.equals("Preferred Hospital") ||
                                        mobMedicalContactObj.type.equals("Preferred Dentist")) {
                                    fileWriter.write("\t" + mobMedicalContactObj.type + " [" + mobMedicalContactObj.name + "] : " + mobMedicalContactObj.phone + "/" + mobMedicalContactObj.phone2 + "\r\n");
                                } else if (mobMedicalContactObj.type.equals("Medical Insurance") ||
                                        mobMedicalContactObj.type.equals("Dental Insurance") ||
                                        mobMedicalContactObj.type.equals("Medication")) {
                                    if (mobMedicalContactObj.type.equals("Medication")) {
                                        fileWriter.write("\t" + mobMedicalContactObj.type + " [" + mobMedicalContactObj.name + "] : " + mobMedicalContactObj.purpose + "\r\n");
                                    } else {
                                        fileWriter.write("\t" + mobMedicalContactObj.type + " [" + mobMedicalContactObj.name + "] : " + mobMedicalContactObj.policy + "\r\n");
                                    }
                                } else {
                                    fileWriter.write("\t" + mobMedicalContactObj.type + " : " + mobMedicalContactObj.name + "\r\n");
                                }
                            }
                            fileWriter.write("----------------------------------------------\r\n");
                        }
                    }

                    // The writer is closed before sharing so all the text is flushed to the file
                    // that the receiving app reads.
                    fileWriter.close();

                    //share the file
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Emergency Contacts");
                    // The authority is the package name plus ".fileprovider" and has to match the
                    // FileProvider declared for the app; the read-grant flag lets the chosen app
                    // open the content URI.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".fileprovider", file));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("*/*");

                    startActivity(Intent.createChooser(shareIntent, "Share Contacts"));
                }
            } catch (IOException e) {
                // On a write failure the writer is closed if it was opened and a toast reports it;
                // nothing is shared.
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException ignored) {
                    }
                }
                e.printStackTrace();
                Toast.makeText(getActivity(), "Could not export contacts", Toast.LENGTH_SHORT).show();
            }
        }
        // Every item, print included, falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    //query change
    @Override
    public boolean onQueryTextChange(final String newText) {
        // With no contacts loaded, the query is ignored but still reported as handled.
        if (allContacts != null && allContacts.size() > 0) {
            if (!newText.isEmpty()) {
                // A non-empty query destroys loader 1, so it cannot deliver during a search.
                getLoaderManager().destroyLoader(1);
            }

            // Built from scratch on each change: a case-insensitive substring match on name, so
            // "an" matches both "Dana" and "ANNA"; only MobEmergencyContactObj entries are
            // checked.
            filteredList = new ArrayList<>();

            //filter search by name
            for (Object entry : allContacts) {
                if (entry instanceof MobEmergencyContactObj) {
                    //check name
                    MobEmergencyContactObj contactObj = (MobEmergencyContactObj) entry;
                    if (contactObj.name.toLowerCase().contains(newText.toLowerCase())) {
                        filteredList.add(contactObj);
                    }
                }
            }

            // An empty match shows the no-results message in place of the list; otherwise the
            // loading layout is hidden.
            if (filteredList.size() == 0) {
                loadingLayout.showMessage(getString(R.string.no_results_found), null);
            } else {
                loadingLayout.hideAll();
            }

            //get tablet true or false
            Boolean tablet = getResources().getBoolean(R.bool.isTablet);
            // On tablets the selection and the detail pane are cleared, so the pane does not keep
            // showing a contact the new matches may leave out.
            if (tablet) {
                //hide the selection
                adapter.selectedContact = null;
                adapter.notifyDataSetChanged();

                //clear the detail fragment details
                showDetailFragment(true);
            }

            // Sections and side index ranges are rebuilt from the matches, so letters with no
            // matching names turn grey.
            buildSections(filteredList);
            buildSideIndex();
        }

        // Returning true marks the change as handled here.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // false leaves submission to the SearchView default; filtering already happens on each
        // text change.
        return false;
    }

    @Override
    public void onStart() {
        //get if its a tablet or not
        Boolean tablet = getResources().getBoolean(R.bool.isTablet);

        //if tablet, hide the keyboard
        if (tablet) {
            // On tablets the keyboard is hidden each time the fragment starts.
            hideKeyboard();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Clearing the flags makes every later containsKey check read as "not loading" until a
        // loader is created again.
        loadingFlags.clear();
        super.onStop();
    }

    /**
     * Unlike a pull-down, this does not set refreshing, so onLoadFinished shows no refresh toast,
     * and the restart passes isRefreshFromServer true.
     */
    public void refresh() {
        //show pull to refresh
        listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Shows the refresh spinner, which onLoadFinished stops through onRefreshComplete.
        listView.getPullToRefreshListView().setRefreshing();

        //clear the detail fragment
        showDetailFragment(true);

        //start query
        getLoaderManager().restartLoader(0, createLoaderArgs(true), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //get selected contact info and checks the phone permissions
        selectedItem = (EmergencyContactAdapter.ContactItem) adapter.getItem(position - 1);

        //set the selected contact for the detail view
        if (dashboardActivity.hasDetailContainer()) {
            // Only the dual pane marks the row as selected; the detail opens once the
            // READ_PHONE_STATE request below returns to onRequestPermissionsResult with request
            // code 1.
            selectedContact = selectedItem.contact;

            //set the adapter selected contact
            adapter.selectedContact = selectedContact;

            //refresh the adapter
            adapter.notifyDataSetChanged();
        }

        //call permission check
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in onItemClick; the result arrays are empty when the
        // request is cancelled, and that counts as a denial.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //open student detail
                    //set detailContact
                    Bundle bundle = new Bundle();
                    // The contact is passed as a Serializable under "emergencyContact" in both
                    // layouts.
                    bundle.putSerializable("emergencyContact", selectedItem.contact);

                    //dual pane shows the detail beside the list
                    if (dashboardActivity.hasDetailContainer()) {
                        Fragment emergencyContactDetailFragment = new EmergencyContactDetailFragment();
                        // isTablet true tells the detail fragment it is shown in the side pane.
                        bundle.putBoolean("isTablet", true);
                        emergencyContactDetailFragment.setArguments(bundle);

                        // put the fragment into the detail container
                        FragmentManager manager = getFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.container_detail, emergencyContactDetailFragment, null);
                        transaction.commit();
                    } else {
                        //start emergency contact details activity
                        Intent intent = new Intent(getActivity(), EmergencyContactsDetailActivity.class);
                        // isTablet false marks the separate detail activity.
                        bundle.putBoolean("isTablet", false);
                        intent.putExtras(bundle);
                        // Request code 99 returns to onActivityResult, where result code 7 reloads
                        // the list.
                        startActivityForResult(intent, 99);
                    }
                } else {
                    // When access is denied, only this toast is shown and no detail opens.
                    Toast.makeText(getActivity(), "Need phone access to determine call & sms functionality", Toast.LENGTH_LONG).show();
                }
        }
    }

    //cancel
    @Override
    public void onCanceled() {
        //always disable search
        setSearchEnabled(false);
        // Search is turned off and the keyboard hidden whenever ProgressCallback reports a cancel.
        hideKeyboard();
    }

    //updates the filter button header
    public final void updateHeader() {
        // "noFilter" defaults to true, so before any filter is chosen the schedule button shows,
        // with the schedule name as its text.
        Boolean noFilter = preferences.store.getBoolean("noFilter", true);

        if (noFilter) {
            chooseTeamButton.setVisibility(View.VISIBLE);

            // Padding differs between tablets and phones.
            if (getResources().getBoolean(R.bool.isTablet)) {
                chooseTeamButton.setPadding(0, 10, 0, 10);
            } else {
                chooseTeamButton.setPadding(0, 13, 0, 13);
            }
            headerText.setVisibility(View.GONE);

            chooseTeamButton.setText(activityStore.getScheduleName());
            // Same action as the listener bound in onCreateView, bound again on each call because
            // this also runs after every schedule or filter change.
            chooseTeamButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingFlags.put(1, false);
                    getLoaderManager().destroyLoader(1);
                    Intent intent = new Intent(getActivity(), ChooseScheduleActivity.class);
                    intent.putExtra("paramsBundleFromEC", true);

                    startActivityForResult(intent, 98);
                }
            });
        } else {
            /*
             * check filter preferences
             */
            if (preferences.getActivityName().isEmpty() && preferences.getSessionName().isEmpty() && preferences.getGradeName().isEmpty()) {
                chooseTeamButton.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
                // A filter with no activity, session or grade name means all students, shown as
                // fixed text instead of the button.
                headerText.setText("All Students");

                // adjust padding
                if (getResources().getBoolean(R.bool.isTablet)) {
                    headerText.setPadding(0, 15, 0, 15);
                } else {
                    headerText.setPadding(0, 23, 0, 23);
                }
            } else {
                chooseTeamButton.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);

                // adjust padding
                if (getResources().getBoolean(R.bool.isTablet)) {
                    headerText.setPadding(0, 15, 0, 15);
                } else {
                    headerText.setPadding(0, 23, 0, 23);
                }

                // Only the non-empty names are joined with ", ", so an activity "Soccer", an empty
                // session and grade "10" give "Soccer, 10".
                ArrayList<String> selection = new ArrayList<>();

                if (!preferences.getActivityName().equals("")) {
                    selection.add(preferences.getActivityName());
                }
                if (!preferences.getSessionName().equals("")) {
                    selection.add(preferences.getSessionName());
                }
                if (!preferences.getGradeName().equals("")) {
                    selection.add(preferences.getGradeName());
                }

                // compute header string
                headerText.setText(TextUtils.join(", ", selection.toArray()));
            }
        }
    }

    //set search enabled
    public final void setSearchEnabled(Boolean enabled) {
        // The menu rebuild is posted rather than run at once; onCreateOptionsMenu then shows or
        // hides search and print.
        searchEnabled = enabled;

        //refresh the options menu
        new Handler().post(new InvalidateMenuTask(this));
    }

    @Override
    public void onStarted() {
        //enable search when query has started
        setSearchEnabled(true);
    }

    //hide keyboard
    public final void hideKeyboard() {
        // isAdded guards getActivity, which returns null once the fragment is detached.
        if (isAdded()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Both loader ids produce a UserListResult from onCreateLoader.
        UserListResult result = (UserListResult) data;

        //hide progress
        if (loader.getId() == 0) {
            // Only the main list loader hides the progress view.
            loadingLayout.hideAll();
        }

        if (result.success) {
            //loader 1 was loading and the data changed
            if (loadingFlags.containsKey(1) && loadingFlags.get(1)) {
                // List equals compares the old and new users element by element in order, so a
                // changed order also counts as updated.
                if (!contacts.equals(result.users)) {
                    //get tablet true or false
                    Boolean tablet = getResources().getBoolean(R.bool.isTablet);

                    // On tablets, if the selected contact is not in the new users, a
                    // ShowLoadingRunnable is posted; a null selection always counts as missing.
                    if (tablet) {
                        //check if selected contact exists
                        Boolean exists = false;

                        for (ListItem contact : result.users) {
                            if (selectedContact != null && selectedContact.equals(contact)) {
                                exists = true;
                                break;
                            }
                        }

                        //set empty detail fragment if not
                        if (!exists) {
                            new Handler().post(new ShowLoadingRunnable(this));
                        }
                    }

                    //show toast
                    Toast.makeText(getActivity(), R.string.your_data_has_been_updated, Toast.LENGTH_SHORT).show();
                }
            }

            //on refresh, tell whether the data changed
            if (loadingFlags.containsKey(0) && refreshing && result.users.size() > 0) {
                // This comparison runs before contacts is replaced below, so moving it after the
                // replacement would always report "up to date".
                if (!contacts.equals(result.users)) {
                    //show toast
                    Toast.makeText(getActivity(), R.string.your_data_has_been_updated, Toast.LENGTH_SHORT).show();
                } else {
                    //show toast
                    Toast.makeText(getActivity(), R.string.your_data_is_up_to_date, Toast.LENGTH_SHORT).show();
                }
            }

            // contacts keeps the raw result; the sorted copy goes into allContacts.
            contacts.clear();
            contacts.addAll(result.users);
            // a reload replaces the list, so an earlier search's matches no longer apply
            filteredList = null;

            //hide the contacts and activity indicator if empty
            if (contacts.isEmpty()) {
                // With no users, pull-down is switched to manual only and the message's
                // ReloadClickListener offers a reload; allContacts and the sections are left as
                // they were.
                sideIndexView.setVisibility(View.INVISIBLE);
                listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                loadingLayout.showMessage(getString(R.string.no_student), new ReloadClickListener(this));
            } else {
                sideIndexView.setVisibility(View.VISIBLE);
                listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                //convert list and sort
                ArrayList<MobEmergencyContactObj> sortedList = new ArrayList<>();
                // Every user is cast to MobEmergencyContactObj and sorted by its natural ordering;
                // buildSections needs equal first letters to be next to each other, since "Bob,
                // Amy, Ben" would give B, A, B sections.
                for (ListItem contactItem : contacts) {
                    sortedList.add((MobEmergencyContactObj) contactItem);
                }
                Collections.sort(sortedList);

                allContacts.clear();
                allContacts.addAll(sortedList);

                buildSections(allContacts);
                buildSideIndex();
            }

            //enable search after load on main list
            if (loader.getId() == 0) {
                // Only the main loader turns search on after a success.
                setSearchEnabled(true);
            }
        } else {
            //show error message with retry button
            if (loader.getId() == 0) {
                //parse error
                if (result.code == 2) {
                    // For each error code, a list that already has rows keeps them and shows a
                    // toast, while an empty adapter gets a full message with a retry button.
                    if (adapter != null && !adapter.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.parse_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        showErrorWithRetry(getString(R.string.parse_failed));
                    }
                //timeout
                } else if (result.code == 3) {
                    if (adapter != null && !adapter.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.timeout, Toast.LENGTH_SHORT).show();
                    } else {
                        showErrorWithRetry(getString(R.string.timeout));
                    }
                //no connection
                } else if (result.code == 1) {
                    if (adapter != null && !adapter.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                    } else {
                        // Without a connection and with nothing shown, pull-down is switched to
                        // manual only as well.
                        listView.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        showErrorWithRetry(getString(R.string.no_connection));
                    }
                } else {
                    if (adapter != null && !adapter.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.unknown, Toast.LENGTH_SHORT).show();
                    } else {
                        showErrorWithRetry(getString(R.string.unknown));
                    }
                }
            }

            //disable search if there is error and adapter is empty
            if (loader.getId() == 0) {
                // After an error, search stays on only when old rows are still shown.
                if (adapter != null && !adapter.isEmpty()) {
                    setSearchEnabled(true);
                } else {
                    setSearchEnabled(false);
                }
            }
        }

        // Runs after success and error alike: the spinner stops, refreshing resets and this loader
        // id is marked finished.
        listView.getPullToRefreshListView().onRefreshComplete();
        refreshing = false;
        loadingFlags.put(loader.getId(), false);
    }

    //builds the sections of the list and the ranges of the sideIndex
    public final void buildSections(ArrayList<Object> items) {
        // One side index label per entry: "#" for names starting with a digit, then A to Z, 27 in
        // all.
        String[] sections = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        //Check if phone and is landscape
        Boolean tablet = (getResources().getBoolean(R.bool.isTablet));

        //Checks for orientation
        int orientation = getResources().getConfiguration().orientation;

        //Set new array
        if (!tablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Phones in landscape use this 13-entry set; a contact whose key is not in it still
            // gets a section header, but no side index range.
            sections = new String[]{"#", "A", "B", "\u26AB", "I", "J", "K", "\u26AB", "R", "S", "T", "\u26AB", "Z"};
        }

        // Rebuilt on every call with null ranges, so labels that get no contacts below end up
        // grey.
        sideIndex = new ArrayList<>();
        // Flat list of section headers and contact rows in display order; it is split into adapter
        // sections at the end.
        ArrayList<Object> list = new ArrayList<>();

        // Tested against the first character only, so any name starting with 0 to 9 falls under
        // "#".
        Pattern digit = Pattern.compile("[0-9]");

        for (int i = 0; i < sections.length; i++) {
            //rangeStart and rangeEnd
            Object[] indexEntry = new Object[]{sections[i], null, null};

            //add the side index
            sideIndex.add(indexEntry);
        }

        //initial
        int rangeStart = 0, rangeEnd;
        String prevKey = null;

        //split groups by first letter and add section headers
        for (Object item : items) {
            // Items that are not contacts are appended unchanged and do not affect the grouping.
            if (item instanceof MobEmergencyContactObj) {

                MobEmergencyContactObj contact = (MobEmergencyContactObj) item;

                //get FirstLetter
                String first = contact.name.substring(0, 1).toUpperCase(Locale.UK);
                // The key is the upper-cased first character, so each name must be non-empty; a
                // character outside the label set, such as an accented letter, gets its own header
                // but no range.
                String key;

                //match numbers and set to #
                if (digit.matcher(first).matches()) {
                    key = "#";
                } else {
                    key = first;
                }

                // close the previous group when the letter changes
                if (prevKey != null && !key.equals(prevKey)) {
                    // The previous group ends on the last list index, its header included; for
                    // Amy, Ann, Bob the list is A(0), Amy(1), Ann(2) when Bob arrives, so A gets 0
                    // to 2 and rangeStart becomes 3.
                    rangeEnd = list.size() - 1;

                    //find index
                    int index = Arrays.asList(sections).indexOf(prevKey.toUpperCase());

                    //check index
                    if (index >= 0) {
                        // Labels are found by position in the sections array, so sideIndex and the
                        // labels stay aligned.
                        Object[] indexEntry = sideIndex.get(index);

                        //add to index object array
                        indexEntry[1] = rangeStart;
                        indexEntry[2] = rangeEnd;

                        sideIndex.set(index, indexEntry);
                    }

                    // The next group starts at the slot where its header is about to be added.
                    rangeStart = rangeEnd + 1;
                }

                // add group letter if not equals
                if (!key.equals(prevKey)) {
                    // The first contact always opens a header, because prevKey starts null; in the
                    // example, B's header takes position 3 and Bob takes 4.
                    list.add(new EmergencyContactAdapter.SectionHeader(key));
                    // Stores the header position, not the first contact's, so scrolling lands with
                    // the header at the top.
                    sectionPositions.put(key, rangeStart);
                }

                // add user
                list.add(new EmergencyContactAdapter.ContactItem(contact));

                // Grouping relies on the items being sorted, since only a change from the previous
                // key opens a new section.
                prevKey = key;
            } else {
                // Passed through as they are; they are not grouped or counted into any range.
                list.add(item);
            }
        }

        // close the last group
        if (prevKey != null) {
            //find index
            int index = Arrays.asList(sections).indexOf(prevKey.toUpperCase());

            //check index
            if (index >= 0) {
                // The last group runs to the end of the list, so in the example B gets 3 to 4.
                Object[] indexEntry = sideIndex.get(index);

                //end index
                rangeEnd = list.size() - 1;

                //add to index object array
                indexEntry[1] = rangeStart;
                indexEntry[2] = rangeEnd;

                //set to index
                sideIndex.set(index, indexEntry);
            }
        }

        //clear and add section groups, items go into the last section
        adapter.sections.clear();
        // Each row goes into the most recent header, so the list has to start with a header; when
        // it holds only contacts that is always the case, because the first contact opens a
        // section.
        for (Object entry : list) {
            if (entry instanceof EmergencyContactAdapter.SectionHeader) {
                adapter.sections.add((EmergencyContactAdapter.SectionHeader) entry);
                continue;
            }
            List<EmergencyContactAdapter.SectionHeader> sectionList = adapter.sections;
            sectionList.get(sectionList.size() - 1).rows.add(entry);
        }
        // Redraws the list from the rebuilt sections.
        adapter.notifyDataSetChanged();
    }

    //show error with retry button
    public final void showErrorWithRetry(String message) {
        // Retry restarts loader 0 with isRefreshFromServer false.
        loadingLayout.showMessage(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLoaderManager().restartLoader(0, createLoaderArgs(false), EmergencyContactsFragment.this);
            }
        });
    }

    //Sets the sectionIndex
    public void buildSideIndex() {
        //sideIndex View and remove old sideIndexs
        sideIndexView = rootView.findViewById(R.id.fragment_emergency_contacts_list_side_index);
        // The view is looked up again from rootView and emptied, so each call draws the labels
        // from scratch.
        sideIndexView.removeAllViews();

        //index count
        sideIndexCount = sideIndex.size();

        // sideIndex has to be built by buildSections first; with no labels nothing is drawn and no
        // touch listener is set.
        if (sideIndexCount < 1) {
            return;
        }

        //add the sideIndex chars
        for (double i = 1; i <= sideIndexCount; i++) {
            // The counter runs from 1 to the count, and i minus one indexes each sideIndex entry
            // exactly once.
            Object[] index = sideIndex.get((int) i - 1);

            //letter
            String letter = index[0].toString();

            // Each label gets weight 1 in the LinearLayout, so all labels share the height
            // equally, which is what scrollToSection assumes when it divides the height.
            TextView textView = new TextView(getActivity());
            textView.setText(letter);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            //text size by device type
            if (getResources().getBoolean(R.bool.isTablet)) {
                textView.setTextSize(13.0f);
            } else {
                textView.setTextSize(10.0f);
            }

            //grey out letters without contacts
            if (index[1] == null && index[2] == null) {
                // Labels whose range was never set are drawn light grey.
                textView.setTextColor(Color.parseColor("#CCCCCC"));
            }

            //add view to side sectionIndex
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textView.setLayoutParams(params);

            sideIndexView.addView(textView);
        }

        //set onTouchListener
        sideIndexView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stored in the shared static fields, so a later drag on the root can continue
                // from this point.
                touchX = motionEvent.getX();
                touchY = motionEvent.getY();

                scrollToSection();

                // Returning true consumes the whole gesture, so dragging along the index keeps
                // scrolling the list.
                return true;
            }
        });
    }

    //scrolls to sections based on finger point of touch
    public void scrollToSection() {
        sideIndexView = rootView.findViewById(R.id.fragment_emergency_contacts_list_side_index);
        // Each label takes height divided by the label count: 540 px and 27 labels give 20 px
        // each, so touchY 65 selects index 3, "C".
        int height = sideIndexView.getHeight();

        //get the offset
        double offset = height / (double) sideIndexCount;

        //get the selected sectionIndex
        int index = (int) (touchY / offset);

        //check if group exists in index
        if (index >= 0 && index < sideIndex.size()) {
            //get index obj
            Object[] indexObj = sideIndex.get(index);

            //only letters that have contacts
            if (indexObj[1] != null && indexObj[2] != null) {
                //get position of group
                int position = sectionPositions.get(indexObj[0]);

                //scroll to position
                listView.getListView().setSelection(position + listView.getListView().getHeaderViewsCount());
            }
        }
    }

    //loader args
    public final Bundle createLoaderArgs(Boolean isRefreshFromServer) {
        // The only argument is isRefreshFromServer; loadInBackground ignores it while a filter is
        // set.
        Bundle args = new Bundle();
        args.putBoolean("isRefreshFromServer", isRefreshFromServer);

        return args;
    }

    /**
     * Drags on the root view move the stored touch point by the scroll distances, so the list
     * follows the finger letter by letter.
     */
    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The distances are the previous position minus the current one, so subtracting them
            // moves the point with the finger.
            touchX -= distanceX;
            touchY -= distanceY;

            // Negative coordinates are skipped; scrollToSection checks the computed index as well.
            if (touchX >= 0 && touchY >= 0) {
                scrollToSection();
            }

            // The superclass returns false, so this listener leaves the event unconsumed.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    //Shows detail fragment
    public final void showDetailFragment(Boolean clear) {
        //get dashboard if its dual pane
        if (dashboardActivity.hasDetailContainer()) {
            //clear obj if true
            if (clear) {
                // clear always swaps in a new empty detail fragment under the tag, dropping any
                // contact on display; null arguments leave it with no contact.
                EmergencyContactDetailFragment fragment = new EmergencyContactDetailFragment();
                fragment.setArguments(null);

                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.container_detail, fragment, detailFragmentTag);
                transaction.commit();
            } else {
                //add the detail fragment if it isn't there yet
                if (getFragmentManager().findFragmentByTag(detailFragmentTag) == null) {
                    // Without clear, a fragment is added only when none is tagged, so a retained
                    // detail survives a second onCreate.
                    EmergencyContactDetailFragment fragment = new EmergencyContactDetailFragment();

                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.container_detail, fragment, detailFragmentTag);
                    transaction.commit();
                }
            }
        }
    }
}
