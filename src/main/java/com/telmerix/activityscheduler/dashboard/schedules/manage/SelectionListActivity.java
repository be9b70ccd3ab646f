/*
 * Lets the user pick one item from a server-loaded list of opponents, locations, location details
 * or event statuses, and returns the tapped item to the calling activity as the "data" extra with
 * RESULT_OK. The list type, event type, currently selected id and the no-change option come from
 * the launching intent. On every onStart and every swipe refresh, DataLoadTask chooses a server
 * request from the list type and event type and passes the parsed items to onPostExecute. That
 * method stores the full list in items and shows it through SelectionAdapter. Typing in the search
 * view builds a filtered copy for the adapter from items, leaving the full list intact, and status
 * lists are trimmed and relabelled by event type before they are shown.
 */
package com.telmerix.activityscheduler.dashboard.schedules.manage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobEventStatusObj;
import com.telmerix.activityscheduler.ws_api.obj.MobLocationObj;
import com.telmerix.activityscheduler.ws_api.obj.MobOpponentObj;

import app.client.ApiClient;
import app.client.UserListResult;
import app.dialog.DialogHelper;
import app.model.ListItem;
import app.prefs.SetupSettings;
import app.secure.EncryptedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectionListActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    /**
     * List type codes compared with the list_type extra; DEFAULT_CODE shares the value 0 with
     * OPPONENT, and only OPPONENT, LOCATION, LOCATION_D and STATUS have loading, filtering,
     * drawing and click branches below.
     */
    public static final int DEFAULT_CODE = 0, OPPONENT = 0, LOCATION = 1, LOCATION_D = 2, WORKER = 3,
            OFFICIAL = 4, STATUS = 5;

    /**
     * Supplies the school id and genie id sent with every load request.
     */
    public SetupSettings session;

    /**
     * Which kind of item the screen lists; read from list_type, with 0, that is OPPONENT, when the
     * extra is absent.
     */
    public int listType;
    /**
     * Chooses among the server requests for opponents and locations and decides how statuses are
     * trimmed; 10, 11, 12 and 13 are the values the code checks.
     */
    public int eventType;
    /**
     * Id of the item the caller already chose; the matching row gets a check icon, and for
     * locations the id is returned as previous_id.
     */
    public String selectedId;
    /**
     * When true, the first status row is labelled "(No change)" and tapping the fourth status row
     * asks for confirmation first.
     */
    public boolean enableNoChange = false;
    public SelectionAdapter adapter;
    public ListView selectionList;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyText;
    /**
     * Passed to ApiClient; false on the automatic load in onStart and true on a swipe refresh.
     */
    public boolean forceRefresh;
    /**
     * The full loaded list, kept apart from adapter.items so that each search starts from every
     * item rather than from the previous filter's result.
     */
    public ArrayList<ListItem> items;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the Content View
        setContentView(R.layout.activity_selection_list);

        // Extract intent parameters
        this.listType = getIntent().getIntExtra("list_type", 0);
        this.eventType = getIntent().getIntExtra("event_type", 0);
        this.selectedId = getIntent().getStringExtra("selected_id");
        this.enableNoChange = getIntent().getBooleanExtra("enable_no_change", false);

        // Session provider
        this.session = new SetupSettings(this);

        // Secure preference provider
        new EncryptedPreferences(this, getSharedPreferences("prefSchedulePrivate", MODE_PRIVATE)).encryptedEditor();

        // Initialise the List Adapter
        this.adapter = new SelectionAdapter(this.listType, this.selectedId);

        // Setup the UI
        this.selectionList = findViewById(R.id.selection_list);
        this.swipeRefresh = findViewById(R.id.swipe_refresh);
        this.emptyText = findViewById(R.id.empty_text);

        // Populate the UI from Adapter
        this.selectionList.setAdapter(this.adapter);
        this.selectionList.setOnItemClickListener(this);
        this.swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.asm_blue));
        this.swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Add items to the action bar
        getMenuInflater().inflate(R.menu.menu_selection_list, menu);

        // Get the searchview
        SearchView searchView = (SearchView)menu.findItem(R.id.action_search).getActionView();
        // The search view's inner text field is looked up by its framework resource name so that
        // its keyboard action can be changed to Done.
        int searchTextViewId = getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = searchView.findViewById(searchTextViewId);

        // Assign the listener
        searchView.setOnQueryTextListener(this);
        searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction (TextView textView, int actionId, KeyEvent event) {
                // Hide keyboard
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding the keyboard is all the Done action does here; returning false lets the
                // text view carry on with its default handling.
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                return false;
            }
        });

        return true;
    }

    @Override
    public void onItemClick (final AdapterView<?> parent, final View view, final int position, long id) {
        final Intent intent = new Intent();
        // Each branch casts the tapped row to the class its list type loads, puts it in "data" and
        // finishes; other list types have no case, so a tap on them leaves the screen open.
        switch (this.listType) {
            case OPPONENT:
                MobOpponentObj opponentId = (MobOpponentObj)parent.getItemAtPosition(position);
                intent.putExtra("data", opponentId);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case LOCATION:
                MobLocationObj locationId = (MobLocationObj)parent.getItemAtPosition(position);
                intent.putExtra("data", locationId);
                // Lets the caller see which location was chosen before this one.
                intent.putExtra("previous_id", this.selectedId);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case LOCATION_D:
                MobLocationObj locationIdD = (MobLocationObj)parent.getItemAtPosition(position);
                intent.putExtra("data", locationIdD);
                intent.putExtra("previous_id", this.selectedId);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case STATUS:
                // position counts rows of the list currently shown, so after a search filter the
                // fourth row can hold a different status.
                if (this.enableNoChange && position == 3) { // ask for confirmation before changing the status
                    DialogHelper.showConfirmDialog(this, "", getString(R.string.change_status),
                            "Yes", "Back", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialogInterface, int i) {
                            // Only the "Yes" button returns the status; "Back" just closes the
                            // dialog and leaves the list open.
                            MobEventStatusObj statusId = (MobEventStatusObj)parent.getItemAtPosition(position);
                            intent.putExtra("data", statusId);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick (DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                }
                else {
                    MobEventStatusObj statusId = (MobEventStatusObj)parent.getItemAtPosition(position);
                    intent.putExtra("data", statusId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the back key and sets no result here, so the caller gets
                // the activity's default cancelled result.
                onBackPressed();
                break;

            default:
                // Returning false lets other handlers process menu items this screen does not own.
                return false;
        }

        return true;
    }

    @Override
    public void onStart () {
        super.onStart();

        if (getActionBar() != null) {
            // The title follows listType; an unknown code gives "No Title".
            getActionBar().setTitle(this.listType == OPPONENT ? "Choose Opponent" :
                    this.listType == LOCATION ? "Choose Location" :
                    this.listType == LOCATION_D ? "Choose Location Detail" :
                    this.listType == WORKER ? "Choose Worker" :
                    this.listType == OFFICIAL ? "Choose Official" :
                    this.listType == STATUS ? "Choose Status" : "No Title");
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }

        // The first load runs from the refresh layout's message queue rather than inside onStart
        // itself; because this happens on every onStart, returning to the screen reloads the list.
        this.swipeRefresh.post(new Runnable() {
            @Override
            public void run () {
                forceRefresh = false;
                swipeRefresh.setRefreshing(true);
                new DataLoadTask().execute();
            }
        });
    }

    @Override
    public void onRefresh () {
        // Set before the task is created because doInBackground reads the field when it builds its
        // ApiClient.
        this.forceRefresh = true;
        new DataLoadTask().execute();
    }

    @Override
    public boolean onQueryTextSubmit (String query) {
        // Returning false leaves submission to the search view's default handling; filtering
        // happens on every text change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange (String newText) {
        // Until the first load finishes, items is null and typing changes nothing.
        if (this.items != null) {
            ArrayList<ListItem> temp = new ArrayList<ListItem>();
            // Matching is a case-insensitive substring test, so "ab" matches an opponent named
            // "Abbott" or abbreviated "LAB"; an empty query matches every item and so brings back
            // the full list.
            for (ListItem item : this.items) {
                // List types without a case add nothing, which leaves the shown list empty.
                switch (this.listType) {
                    // Opponent
                    case OPPONENT:
                        MobOpponentObj opponent = (MobOpponentObj)item;
                        if (opponent.schoolName.toLowerCase().contains(newText.toLowerCase()) ||
                                opponent.schoolAbbr.toLowerCase().contains(newText.toLowerCase())) {
                            temp.add(opponent);
                        }
                        break;

                    // Location
                    case LOCATION:
                    case LOCATION_D:
                        MobLocationObj location = (MobLocationObj)item;
                        if (location.locationName.toLowerCase().contains(newText.toLowerCase())) {
                            temp.add(location);
                        }
                        break;

                    // Status
                    case STATUS:
                        MobEventStatusObj status = (MobEventStatusObj)item;
                        if (status.statusName.toLowerCase().contains(newText.toLowerCase())) {
                            temp.add(status);
                        }
                        break;
                }
            }

            // Update the status text display accordingly
            this.emptyText.setText(R.string.no_results_found);
            this.emptyText.setVisibility(temp.isEmpty() ? View.VISIBLE : View.GONE);

            // Populate the UI list with filter candidates
            this.adapter.items = temp;
            this.adapter.notifyDataSetChanged();
        }

        // Returning true marks the text change as handled.
        return true;
    }

    /**
     * Draws one row per item with its name and a check icon; the activity replaces items as a
     * whole, and it must hold the object class that listType implies because getView casts by
     * type.
     */
    public static class SelectionAdapter extends BaseAdapter {

        public ArrayList<ListItem> items;
        public int listType;
        public String selectedId;

        public SelectionAdapter (int listType, String selectedId) {
            this.items = new ArrayList<ListItem>();
            this.listType = listType;
            this.selectedId = selectedId;
        }

        @Override
        public int getCount () {
            return this.items.size();
        }

        @Override
        public Object getItem (int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId (int i) {
            // The row position doubles as the id, so ids shift when the list is filtered.
            return i;
        }

        @Override
        public View getView (int i, View useView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Reuses a recycled row and its cached ViewHolder, and inflates and caches a new one
            // only when none is given.
            if (useView == null) {
                LayoutInflater inflater = (LayoutInflater)viewGroup.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                useView = inflater.inflate(R.layout.selection_list_item, viewGroup, false);

                viewHolder = new ViewHolder();
                viewHolder.nameText = useView.findViewById(R.id.item_name_text);
                viewHolder.checkIcon = useView.findViewById(R.id.item_check);
                useView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)useView.getTag();
            }

            switch (this.listType) {
                // Opponent
                case OPPONENT:
                    MobOpponentObj opponent = (MobOpponentObj)this.items.get(i);
                    viewHolder.nameText.setText(opponent.schoolName);
                    // Both branches set the icon's visibility because a recycled row keeps the
                    // visibility left by the item it showed before; ids are compared ignoring
                    // case.
                    if (this.selectedId != null && this.selectedId.equalsIgnoreCase(opponent.schoolId))
                        viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    else
                        viewHolder.checkIcon.setVisibility(View.GONE);
                    break;

                // Location
                case LOCATION:
                case LOCATION_D:
                    MobLocationObj location = (MobLocationObj)this.items.get(i);
                    viewHolder.nameText.setText(location.locationName);
                    if (this.selectedId != null && this.selectedId.equalsIgnoreCase(location.locationId))
                        viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    else
                        viewHolder.checkIcon.setVisibility(View.GONE);
                    break;

                // Status
                case STATUS:
                    MobEventStatusObj status = (MobEventStatusObj)this.items.get(i);
                    viewHolder.nameText.setText(status.statusName);
                    // The numeric status id is turned into text to compare with the string
                    // selectedId; for example, 2 matches "2".
                    if (this.selectedId != null && this.selectedId.equalsIgnoreCase(String.valueOf(status.statusId)))
                        viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    else
                        viewHolder.checkIcon.setVisibility(View.GONE);
                    break;
            }

            return useView;
        }
    }

    /**
     * Stored in each row's tag so getView avoids repeating findViewById on reused rows.
     */
    public static class ViewHolder {
        public TextView nameText;
        public ImageView checkIcon;
    }

    /**
     * Non-static, so it reads the activity's listType, eventType, forceRefresh and session when it
     * runs and can update the activity's views afterwards; a new instance is created for every
     * load.
     */
    public class DataLoadTask extends AsyncTask<Void, Void, UserListResult> {

        @Override
        public void onPreExecute () {
            // Only the text changes here; its visibility stays as the previous result left it
            // until onPostExecute decides.
            emptyText.setText(R.string.loading);
        }

        @Override
        public UserListResult doInBackground (Void... params) {
            switch (listType) {
                // Opponent
                case OPPONENT:
                    // Event type 12 loads the conf school list and 13 the non-conf list; any other
                    // event type breaks out of the switch and returns null.
                    if (eventType == 12) {
                        ApiClient client = new ApiClient(SelectionListActivity.this, forceRefresh);
                        return client.getConfSchools(session.getSchoolId(), session.getGenieId());
                    } else if (eventType == 13) {
                        ApiClient client = new ApiClient(SelectionListActivity.this, forceRefresh);
                        return client.getNonConfSchools(session.getSchoolId(), session.getGenieId());
                    }
                    break;

                // Location
                case LOCATION:
                    // The location branches differ only in the request name, chosen by event type:
                    // 12, 13, or 10 and 11 together; other event types return null.
                    if (eventType == 12) {
                        ApiClient client = new ApiClient(SelectionListActivity.this, forceRefresh);
                        String schoolId = session.getSchoolId();
                        String genieId = session.getGenieId();
                        try {
                            // Every request sends the session's school id as mob_school_id and its
                            // genie id as mob_conf_genie.
                            HashMap request = new HashMap();
                            request.put("mob_school_id", schoolId);
                            request.put("mob_conf_genie", genieId);
                            JSONArray array = (JSONArray)client.parseResponse(
                                    client.request("mobGetConfLocationListBySchoolId", request));
                            // Each array element becomes one item appended to the client's own
                            // result list, in the order the server sent.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                MobLocationObj location = new MobLocationObj(object.getString("mob_location_id"),
                                        object.getString("mob_location_name"));
                                client.listResult.users.add(location);
                            }
                            // success is set only after every element has parsed; an exception
                            // partway through goes to reportListError, success is not set here,
                            // and the items added so far are still returned.
                            client.listResult.success = Boolean.TRUE;
                        } catch (Exception e) {
                            client.reportListError(e);
                        }
                        return client.listResult;

                    } else if (eventType == 13) {
                        ApiClient client = new ApiClient(SelectionListActivity.this, forceRefresh);
                        String schoolId = session.getSchoolId();
                        String genieId = session.getGenieId();
                        try {
                            HashMap request = new HashMap();
                            request.put("mob_school_id", schoolId);
                            request.put("mob_conf_genie", genieId);
                            JSONArray array = (JSONArray)client.parseResponse(
                                    client.request("mobGetNonConfLocationListBySchoolId", request));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                MobLocationObj location = new MobLocationObj(object.getString("mob_location_id"),
                                        object.getString("mob_location_name"));
                                client.listResult.users.add(location);
                            }
                            client.listResult.success = Boolean.TRUE;
                        } catch (Exception e) {
                            client.reportListError(e);
                        }
                        return client.listResult;

                    } else if (eventType == 10 || eventType == 11) {
                        ApiClient client = new ApiClient(SelectionListActivity.this, forceRefresh);
                        String schoolId = session.getSchoolId();
                        String genieId = session.getGenieId();
                        try {
                            HashMap request = new HashMap();
                            request.put("mob_school_id", schoolId);
                            request.put("mob_conf_genie", genieId);
                            JSONArray array = (JSONArray)client.parseResponse(
                                    client.request("mobGetSOLocationListBySchoolId", request));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                MobLocationObj location = new MobLocationObj(object.getString("mob_location_id"),
                                        object.getString("mob_location_name"));
                                client.listResult.users.add(location);
                            }
                            client.listResult.success = Boolean.TRUE;
                        } catch (Exception e) {
                            client.reportListError(e);
                        }
                        return client.listResult;
                    }
                    break;

                // Location Detail
                case LOCATION_D: {
                    ApiClient client = new ApiClient(SelectionListActivity.this, forceRefresh);
                    String schoolId = session.getSchoolId();
                    String genieId = session.getGenieId();
                    try {
                        HashMap request = new HashMap();
                        request.put("mob_school_id", schoolId);
                        request.put("mob_conf_genie", genieId);
                        JSONArray array = (JSONArray)client.parseResponse(
                                client.request("mobGetLocationDetailListBySchoolId", request));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Location details are stored as MobLocationObj, filled from
                            // mob_detail_id and mob_detail, so the adapter, filter and click
                            // handling treat them like locations.
                            MobLocationObj location = new MobLocationObj(object.getString("mob_detail_id"),
                                    object.getString("mob_detail"));
                            client.listResult.users.add(location);
                        }
                        client.listResult.success = Boolean.TRUE;
                    } catch (Exception e) {
                        client.reportListError(e);
                    }
                    return client.listResult;
                }

                // Status
                case STATUS: {
                    ApiClient client = new ApiClient(SelectionListActivity.this, forceRefresh);
                    String schoolId = session.getSchoolId();
                    String genieId = session.getGenieId();
                    try {
                        HashMap request = new HashMap();
                        request.put("mob_school_id", schoolId);
                        request.put("mob_conf_genie", genieId);
                        JSONArray array = (JSONArray)client.parseResponse(
                                client.request("mobGetEventStatusEnumList", request));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Status ids are read as integers, which the trimming in onPostExecute
                            // compares numerically.
                            MobEventStatusObj status = new MobEventStatusObj(object.getInt("mob_event_status_id"),
                                    object.getString("mob_event_status_name"));
                            client.listResult.users.add(status);
                        }
                        client.listResult.success = Boolean.TRUE;
                    } catch (Exception e) {
                        client.reportListError(e);
                    }
                    return client.listResult;
                }
            }

            // Reached for list types without a case and for event types no branch matches;
            // onPostExecute shows this as failed_response.
            return null;
        }

        @Override
        public void onPostExecute (UserListResult result) {
            // The spinner stops whatever the outcome.
            swipeRefresh.setRefreshing(false);
            if (result != null) {
                if (result.success) {
                    // Update the empty text status
                    emptyText.setText(R.string.no_results_found);
                    // Visibility is decided from the list as loaded, before the status trimming
                    // below.
                    emptyText.setVisibility(result.users.isEmpty() ? View.VISIBLE : View.GONE);
                    if (listType == STATUS) {
                        ArrayList<ListItem> temp = new ArrayList<ListItem>();

                        // Event types other than 10 and 11 keep every status.
                        switch (eventType) {

                            // Keep only the statuses below 3
                            case 10:
                                for (ListItem item : result.users) {
                                    MobEventStatusObj status = (MobEventStatusObj)item;
                                    // Keeps ids below 3; for example, loaded ids 0, 1, 2, 3, 4
                                    // leave 0, 1 and 2.
                                    if (status.statusId < 3) {
                                        temp.add(status);
                                    }
                                }

                                result.users = temp;
                                break;

                            // Keep only the statuses below 4, status 3 is shown as "Changed"
                            case 11:
                                for (ListItem item : result.users) {
                                    MobEventStatusObj status = (MobEventStatusObj)item;
                                    if (status.statusId < 4) {
                                        // Id 3 keeps its row, but its name is replaced before it
                                        // is added.
                                        if (status.statusId == 3) {
                                            status.statusName = "Changed";
                                        }

                                        temp.add(status);
                                    }
                                }

                                result.users = temp;
                                break;
                        }

                        // Update the additional text display to default options
                        if (!result.users.isEmpty()) {
                            // The first row is relabelled as the default choice whichever status
                            // it holds, so its meaning depends on the server's order; the rename
                            // changes the object the list itself holds.
                            MobEventStatusObj defaultStatus = (MobEventStatusObj)result.users.get(0);

                            if (enableNoChange) {
                                defaultStatus.statusName = "(No change)";
                            } else {
                                defaultStatus.statusName = "(No status)";
                            }
                        }
                    }

                    // Populate the UI list from data
                    items = result.users;
                    // items and the adapter share one list until the next search gives
                    // adapter.items a filtered copy.
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                }
                else {
                    // On failure the adapter keeps whatever list it showed before.
                    Toast.makeText(SelectionListActivity.this, "Error occurred", Toast.LENGTH_SHORT).show();
                    emptyText.setText(R.string.general);
                }
            }
            else {
                // A null result comes from doInBackground when no request matched the list type
                // and event type.
                emptyText.setText(R.string.failed_response);
            }
        }
    }
}
