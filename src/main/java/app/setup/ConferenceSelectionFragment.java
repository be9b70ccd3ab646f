/*
 * Shows the schools of the state saved in SetupSettings, grouped under their conference, and acts
 * on the one the user picks. onCreateView starts loader 0, which requests mobGetSchoolListByState.
 * onLoadFinished groups the returned School2 items into sorted StateGroup sections for
 * ConferenceAdapter. The search view filters sourceStates into displayedStates, and the refresh
 * item reruns loader 0. A pick either returns the school to ForgetPasswordActivity, opens
 * FormActivity, or stores the school in the session and runs loader 3, which fetches the admin URL
 * and a week of public calendar before opening PublicDashboardActivity.
 */
package app.setup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.base.TaskCompleteLogger;
import app.client.ApiClient;
import app.client.UserListResult;
import app.client.UserResult;
import app.data.PrefsStore;
import app.model.AdminLoginInfo;
import app.model.ListItem;
import app.api.School2;
import app.model.StateGroup;
import app.prefs.SetupSettings;
import app.setup2.HistoryDatabaseHelper;
import app.stickyheader.SectionItemClickListener;
import app.stickyheader.SectionedAdapter;

import com.google.firebase.messaging.FirebaseMessaging;
import com.telmerix.activityscheduler.ForgetPasswordActivity;
import com.telmerix.activityscheduler.MainActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.common.sticky_header.HeaderListView;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase;
import com.telmerix.activityscheduler.publicview.PublicDashboardActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConferenceSelectionFragment extends Fragment implements SectionItemClickListener, SearchView.OnQueryTextListener, androidx.loader.app.LoaderManager.LoaderCallbacks {

  /**
   * Loader id for the school list; loader 3 is the per-school request, and onLoadFinished also
   * treats id 1 as a school-list load.
   */
  public static final int DEFAULT_LOADER_ID = 0;
  public SetupSettings   session;
  public ConferenceAdapter adapter;
  /**
   * sourceStates holds every group from the last successful load and is what search filters;
   * displayedStates is what the adapter shows, so click positions index into it.
   */
  public ArrayList<StateGroup> sourceStates, displayedStates;
  public HeaderListView listView;
  public LoadingLayout loadingLayout;
  public Boolean optionsVisible = false;
  public Bundle arguments;
  /**
   * Conference name to position in displayedStates, used only while grouping; the sort that
   * follows moves the groups, so the stored positions are stale once grouping ends.
   */
  public HashMap<String,Integer> stateIndexByName;
  /**
   * Previous raw school list, compared with a new one to decide whether to show the update toast.
   */
  public ArrayList<ListItem> allConferences;
  /**
   * Loader id to running flag: set true in onCreateLoader and false at the end of onLoadFinished.
   */
  public HashMap<Integer,Boolean> loadingByLoaderId;
  public DHSDatabase database;
  public ProgressDialog progressDialog;
  public PrefsStore store;


  /**
   * section and itemPosition refer to displayedStates, which onQueryTextChange and a non-empty
   * load set alongside adapter.states.
   */
  @Override public void onSectionItemClick(AdapterView<?> parent, View view, int section, int itemPosition, long id) {
    final School2 school = displayedStates.get(section).schools.get(itemPosition);
    // are we choosing a conference for PWDs?
    if(arguments!= null && arguments.getBoolean("bundleStandaloneChooser",false)) {
      session.setGenieId(displayedStates.get(section).genieId);
      session.setConfName(displayedStates.get(section).conferenceName);
      session.commit2();
      ((ForgetPasswordActivity) getActivity()).selectedSchool = new String[]{school.schoolId, school.schoolName};
      getActivity().onBackPressed();
      return;
    }
    // are we choosing a school for DHS?
    if(getArguments()!=null && getArguments().getBoolean("bundleDhsChooser",false)){
      store.setConference(displayedStates.get(section).genieId, displayedStates.get(section).conferenceName);
      store.setSchool(school.schoolId, school.schoolName);
      final ArrayList<app.model.Person> dhsAccounts = new ArrayList<>();
      Thread accountThread = new Thread(new Runnable() {
        @Override
        public void run() {
          List<app.model.Person> accounts = database.answerDao().getAll().getValue();
          if(accounts != null && accounts.size()>0)
            dhsAccounts.addAll(accounts);
        }
      });
      accountThread.start();
      Intent intent = new Intent(getActivity(), FormActivity.class);
      intent.putExtra("multiProfile",true);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      return;
    }
    // Default path: the dialog stays up until loader 3 reports back, and onLoadFinished dismisses
    // it there.
    progressDialog.setMessage("Retrieving public schedules");
    progressDialog.setIndeterminate(true);
    progressDialog.show();
    // Commit before restarting loader 3, since its background work reads the genie and school ids
    // back from the session.
    session.setGenieId(displayedStates.get(section).genieId);
    session.setConfName(displayedStates.get(section).conferenceName);
    session.setSchoolId(school.schoolId);
    session.setSchoolName(school.schoolName);
    session.setShowRoster(school.isRosterEnabled());
    session.setShowScore(school.isScoreEnabled());
    session.commit2();
    hideKeyboard();
    // restartLoader discards any earlier loader 3, so each pick sends a new request instead of
    // replaying the last result.
    getLoaderManager().restartLoader(3,null,this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    store = new PrefsStore(getActivity());
    adapter = new ConferenceAdapter();
    adapter.listener = this;
    allConferences = new ArrayList<>();
    sourceStates = new ArrayList<StateGroup>();
    // Both names point to the same empty list until the first load or search replaces them.
    displayedStates = sourceStates;
    stateIndexByName = new HashMap<>();
    loadingByLoaderId = new HashMap<>();
  }

  /**
   * Runs for every id: loader 3 fetches data for the chosen school, and any other id fetches the
   * school list for the session's state.
   */
  @Override public androidx.loader.content.Loader<UserListResult> onCreateLoader(final int id, final Bundle args) {
    loadingByLoaderId.put(id,true);
    androidx.loader.content.Loader<UserListResult> loader = new androidx.loader.content.AsyncTaskLoader(getActivity()) {
      @Override public Object loadInBackground() {
        // Two requests in sequence: the admin URL first, and the public calendar only if that
        // succeeds.
        if(id==3){
          ApiClient client = new ApiClient(getActivity(), true);
          String       geniedId = session.getGenieId();
          String       schooldId = session.getSchoolId();
          try {
            HashMap<String, String> params = new HashMap<>();
            params.put("mob_conf_genie", geniedId);
            params.put("mob_school_id", schooldId);
            JSONObject jData = (JSONObject) client.parseResponse(client.request("mobGetUrlLoginAdmin", params));
            // A JSON null becomes a null adminUrl. Any exception, such as a missing key or a
            // response that is not a JSONObject, goes to reportError and skips setting success.
            AdminLoginInfo user = new AdminLoginInfo(jData.isNull("mob_login_admin_url") ? null : jData.getString("mob_login_admin_url"));
            client.objectResult.user = user;
            client.objectResult.success = true;
          } catch (final Exception e) {
            client.reportError(e);
          }
          UserResult userResult = client.objectResult;
          UserListResult result;
          // The admin URL is committed to the session before the calendar request, so it is stored
          // even if that request fails.
          if (userResult.success) {
            AdminLoginInfo admin = (AdminLoginInfo) userResult.user;
            session.setAdminUrl(admin.adminUrl);
            session.commit2();
            // The calendar window runs from today to seven days later, both as yyyy-MM-dd;
            // Locale.US keeps the digits ASCII whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            GregorianCalendar gc = new GregorianCalendar();
            String from = sdf.format(gc.getTime());
            gc.add(Calendar.DATE, 7);
            String toX = sdf.format(gc.getTime());
            result = new ApiClient(getActivity(),true).getPublicCalendarList(session.getGenieId(),session.getSchoolId(),"",from,toX,"");
          }
          else {
            getActivity();
            new ListItem();
            result = new UserListResult();
            result.users = new ArrayList<>();
            result.success = false;
            result.code = userResult.code;
            result.message = userResult.message;
          }
          return result;
        }
        // Needs args; every start of loader 0 in this class supplies them with
        // bundleIsRefreshFromServer, and the flag goes straight to ApiClient.
        ApiClient client = new ApiClient(getActivity(), args.getBoolean("bundleIsRefreshFromServer"));
        String stateId = session.getStateId();
        try {
          HashMap<String, String> params = new HashMap<String, String>();
          params.put("mob_state", stateId);
          JSONArray jData = (JSONArray) client.parseResponse(client.request("mobGetSchoolListByState", params));
          // Each element becomes one School2 whose first argument is the element's full JSON text.
          // A missing field makes getString throw, which ends the loop and sends the error to
          // reportListError instead of setting success.
          for (int i = 0; i < jData.length(); i++) {
            final JSONObject event = jData.getJSONObject(i);
            String id2 = event.toString();
            String schoolId = event.getString("mob_school_id");
            String schoolName = event.getString("mob_school_name");
            String schoolUrl = event.getString("mob_school_url");
            String roster = event.getString("mob_roster_status");
            String score = event.getString("mob_score_status");
            String confName = event.getString("mob_conference_name");
            String confId = event.getString("mob_conf_genie");
            School2 school = new School2(id2, schoolId, schoolName, schoolUrl, roster, score, confName, stateId, confId);
            client.listResult.users.add(school);
          }
          client.listResult.success = true;
        } catch (Exception e) {
          client.reportListError(e);
        }
        return client.listResult;
      }
    };
    // Starts the background work as soon as the loader is built.
    loader.forceLoad();
    return loader;
  }

  /**
   * The search and refresh items must already be in the menu, since this only toggles them. Both
   * stay hidden until the first successful loader 0 sets optionsVisible and invalidates the menu.
   */
  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    MenuItem searchItem  = menu.findItem(R.id.setup_action_search);
    MenuItem refreshItem = menu.findItem(R.id.setup_action_refresh);
    if (optionsVisible) {
      searchItem.setVisible(true);
      refreshItem.setVisible(true);
    }
    else {
      searchItem.setVisible(false);
      refreshItem.setVisible(false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedState) {
    View v = inf.inflate(R.layout.fragment_setup,null);
    getActivity().getActionBar().setTitle(R.string.setup_conference_title);
    getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    getActivity().getActionBar().setHomeButtonEnabled(true);
    // Kept for onSectionItemClick, which checks the standalone chooser flag on it.
    arguments = getArguments();
    session = new SetupSettings(getActivity());
    database = DHSDatabase.Companion.getInstance(getActivity().getApplicationContext());
    listView = (HeaderListView) v.findViewById(R.id.fragment_setup_list);
    loadingLayout = (LoadingLayout) v.findViewById(R.id.fragment_setup_loading_layout);
    progressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
    // The list stays hidden behind the progress view until onLoadFinished has data or an error to
    // show.
    listView.setVisibility(View.GONE);
    listView.setAdapter(adapter);
    loadingLayout.showProgress();
    Bundle bundle = new Bundle();
    bundle.putBoolean("bundleIsRefreshFromServer", false);
    // initLoader reuses an existing loader 0, for example after the view is recreated, and
    // delivers its last result instead of starting again.
    getLoaderManager().initLoader(DEFAULT_LOADER_ID, bundle, this);
    return v;
  }

  @Override public void onLoadFinished(androidx.loader.content.Loader loader, Object data) {
    UserListResult result = (UserListResult) data;
    // Ids 0 and 1 with a successful result rebuild the whole list. A failed result falls through
    // to the branches below, where only id 0 shows an error.
    if (loader.getId() < 2 && result.success) {
      // The toast needs loader 1 to be marked as running and the new list to differ from the
      // previous one by equals.
      if(loadingByLoaderId.containsKey(1) && loadingByLoaderId.get(1)&& !allConferences.equals(result.users))
        Toast.makeText(getActivity(),"Your data has been updated",Toast.LENGTH_SHORT).show();
      // Only the initial load reveals the search and refresh items.
      if (loader.getId() == DEFAULT_LOADER_ID) {
        optionsVisible = true;
        getActivity().invalidateOptionsMenu();
      }
      allConferences = result.users;
      // Both start empty so the groups are rebuilt from this response alone.
      displayedStates = new ArrayList<StateGroup>();
      stateIndexByName.clear();
      // Groups by conference name in response order: schools A (X), B (Y), C (X) give group X
      // holding A and C at index 0, then group Y holding B at index 1.
      for (ListItem item : allConferences) {
        School2 school = (School2) item;
        if(stateIndexByName.containsKey(school.conferenceName)){
          displayedStates.get(stateIndexByName.get(school.conferenceName)).schools.add(school);
        }
        else {
          StateGroup group = new StateGroup(null, school.genieId, school.conferenceName, null);
          group.schools.add(school);
          displayedStates.add(group);
          stateIndexByName.put(school.conferenceName, displayedStates.size() - 1);
        }
      }
      // From now on search filters from this new full list.
      sourceStates = displayedStates;
      if (loader.getId() < 1);
      if (!displayedStates.isEmpty()) {
        // Groups, and the schools in each, are ordered by their own compareTo after the name index
        // has been built.
        Collections.sort(displayedStates);
        for(StateGroup group: displayedStates)
          Collections.sort(group.schools);
        adapter.states = displayedStates;
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        loadingLayout.hideAll();
      }
      else {
        // An empty result shows a message without a retry listener, and the list stays hidden.
        loadingLayout.showMessage(getString(R.string.no_conference), null);
      }
    }
    // this is the admin url and public schedule request for the chosen school
    else if (loader.getId()==3){
      // Dismissed first, so the dialog closes on success and failure alike.
      progressDialog.dismiss();
      if(result.success){
        // save this combo to the persistent cache
        HistoryDatabaseHelper helper = new HistoryDatabaseHelper(getActivity());
        // Adds the combination to HistoryDatabaseHelper only when it is not already there, checked
        // by state, genie and school ids.
        if(!helper.contains(session.getStateId(), session.getGenieId(), session.getSchoolId()))
          helper.insert(
            session.getStateId(),
            session.getStateName(),
            session.getGenieId(),
            session.getConfName(),
            session.getSchoolId(),
            session.getSchoolName(),
            session.getShowScore(),
            session.getShowRoster(),
            session.getAdminUrl());
        // Subscribes to the school topic and the conference topic, both built from resource format
        // strings filled with the session ids.
        String SCHOOL_TOPIC = String.format(getString(R.string.topic_conf_school),session.getGenieId(),session.getSchoolId());
        FirebaseMessaging.getInstance()
          .subscribeToTopic(SCHOOL_TOPIC)
          .addOnCompleteListener(new TaskCompleteLogger(SCHOOL_TOPIC,6));
        String CONF_TOPIC = String.format(getString(R.string.topic_conf),session.getGenieId());
        FirebaseMessaging.getInstance()
          .subscribeToTopic(CONF_TOPIC)
          .addOnCompleteListener(new TaskCompleteLogger(CONF_TOPIC, 7));
        Intent intent = new Intent(getActivity(), PublicDashboardActivity.class);
        // These flags clear the task, so going back from the dashboard does not return to the
        // setup screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
      }
      else{
        // On failure the school id and name are blanked so a failed pick is not left in the
        // session; the conference values stay.
        session.editor.putString("schoolId","");
        session.editor.putString("schoolName", "");
        session.commit2();
        // As the toasts show, code 1 means no connection, 2 a parse failure, 3 a timeout, and
        // anything else is unknown.
        switch(result.code){
          case 2:
            Toast.makeText(getActivity(), R.string.parse_failed, Toast.LENGTH_SHORT).show();
            break;
          case 3:
            Toast.makeText(getActivity(), R.string.timeout, Toast.LENGTH_SHORT).show();
            break;
          case 1:
            Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
            break;
          default:
            Toast.makeText(getActivity(), R.string.unknown, Toast.LENGTH_SHORT).show();
          break;
        }
      }
    }
    else if(loader.getId()==0 ){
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
          break;
      }
    }
    // indicate that the conferences have been initialized, so that we can detect an update
    loadingByLoaderId.put(loader.getId(),false);
  }

  @Override public void onLoaderReset(androidx.loader.content.Loader loader) {}

  /**
   * Runs each time the menu is prepared, so any search text is wiped and the query listener is
   * reattached.
   */
  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem      menuItem = menu.findItem(R.id.setup_action_search);
    MenuItem      refreshItem = menu.findItem(R.id.setup_action_refresh);
    SearchView    searchView = (SearchView) menuItem.getActionView();
    // The search view's inner text field is looked up by the platform name
    // android:id/search_src_text through getIdentifier.
    int           id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
    TextView      textView = (TextView) searchView.findViewById(id);
    textView.setText("");
    searchView.setOnQueryTextListener(this);
    // Refresh hides the list and restarts loader 0 with bundleIsRefreshFromServer true;
    // restartLoader drops the old result, so a new request is made.
    refreshItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem menuItem) {
        listView.setVisibility(View.GONE);
        loadingLayout.showProgress();
        androidx.loader.app.LoaderManager lm = getLoaderManager();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundleIsRefreshFromServer", true);
        lm.restartLoader(DEFAULT_LOADER_ID, bundle, ConferenceSelectionFragment.this);
        return true;
      }
    });
  }

  /**
   * Filters sourceStates, not displayedStates, so each keystroke starts from the full list and a
   * shorter query can bring items back.
   */
  @Override
  public boolean onQueryTextChange(String newText) {
    if (sourceStates != null) {
      if (!newText.isEmpty()){
        // A non-empty query destroys loader 1 so its result cannot be delivered and replace the
        // filtered view.
        getLoaderManager().destroyLoader(1);
      }
      ArrayList<StateGroup> filtered = new ArrayList<StateGroup>();
      // Matching is case-insensitive. The query "north" keeps the conference "Northern" whole and
      // reduces the conference "East", with schools "Northside" and "Westview", to a copy holding
      // only Northside. An empty query keeps every group, since every string contains it.
      for (StateGroup group : sourceStates) {
        // if the conference contains the text, add the group
        if (group.conferenceName.toLowerCase().contains(newText.toLowerCase())){
          filtered.add(group);
          continue;
        }
        // if the conference doesn't contain the text, check the schools to see if any contain it, and make a group with ONLY
        // those schools.
        StateGroup filteredGroup = new StateGroup(group);
        filteredGroup.schools.clear();
        for (School2 school : group.schools) {
          if (school.schoolName.toLowerCase().contains(newText.toLowerCase())) {
            filteredGroup.schools.add(school);
          }
        }
        // if we added any schools, add this group.
        if (!filteredGroup.schools.isEmpty())
          filtered.add(filteredGroup);
      }

      // only show the message if the adapter is empty
      if (filtered.size() == 0)
        loadingLayout.showMessage(getString(R.string.no_results_found), null);
      else
        loadingLayout.hideAll();
      // reset the adapter's data set
      displayedStates = filtered;
      // displayedStates and adapter.states get the same list so click positions stay aligned with
      // the rows.
      adapter.states = filtered;
      adapter.notifyDataSetChanged();
      adapter.listener = this;
    }
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }

  @Override
  public void onStart() {
    // Only an empty state id opens MainActivity; a null one does not, and this fragment is not
    // finished in either case.
    if(session.getStateId()!=null && session.getStateId().isEmpty()){
      startActivity(new Intent(getActivity(), MainActivity.class));
    }
    super.onStart();
  }

  @Override
  public void onStop() {
    hideKeyboard();
    super.onStop();
  }

  public final void hideKeyboard(){
    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
  } // end hideKeyboard

  /**
   * The retry restarts loader 0 without refresh from the server, then calls forceLoad on the
   * returned loader.
   */
  public void showError(String message) {
    loadingLayout.showMessage(message, new View.OnClickListener() {
      @Override public void onClick(View v) {
        androidx.loader.app.LoaderManager        lm     = getLoaderManager();
        Bundle        bundle = new Bundle();
        bundle.putBoolean("bundleIsRefreshFromServer", false);
        lm.restartLoader(DEFAULT_LOADER_ID, bundle, ConferenceSelectionFragment.this).forceLoad();
      }
    });
  }

  /**
   * One section per StateGroup in states, headed by its conference name, with one plain text row
   * per school name.
   */
  public class ConferenceAdapter extends SectionedAdapter {
    public ArrayList<StateGroup> states = new ArrayList<>();

    @Override public Object getSectionItem(int section, int position) {
      return states.get(section).schools.get(position);
    }

    @Override public View getSectionItemView(int section, int position, View convertView, ViewGroup parent, int viewType) {
      if (convertView == null) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
      }
      TextView name = (TextView) convertView.findViewById(android.R.id.text1);
      name.setText(states.get(section).schools.get(position).schoolName);
      return convertView;
    }

    @Override public int getSectionItemViewTypeCount() {
      return 1;
    }

    @Override public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
      if (convertView == null) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.setup_fragment_choosestate_section, parent, false);
      }

      TextView nameView = (TextView) convertView.findViewById(R.id.setup_fragment_choosestate_section_label);

      nameView.setText(states.get(section).conferenceName);

      return convertView;
    }

    @Override public boolean hasHeader(int section) {
      return true;
    }

    @Override public int getSectionItemCount(int section) {
      return states.get(section).schools.size();
    }

    @Override public int getSectionCount() {
      return states.size();
    }
  }
}
