/*
 * Builds the message-center screen, where the user picks contacts to notify (their own notify
 * list, other contacts and address-book entries), narrows them by season, team and activity, then
 * opens a contact report. Each choice is made in a picker that replaces the detail pane on tablets
 * or runs as a separate activity on phones. Phone results come back through onActivityResult by
 * request code, while tablet pickers write the fragment's fields through listeners. The selected
 * ids and the All flags are shared fields that onCreateOptionsMenu reads to decide whether the
 * show item is visible, so the contact, team and activity result handlers refresh the menu with
 * invalidateOptionsMenu. Team lists come from a loader that reads the season from its arguments, a
 * second loader fetches seasons and stores the current one, and openReport passes everything on as
 * comma-joined strings.
 */
package com.telmerix.activityscheduler.dashboard.message_center;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.telmerix.activityscheduler.R;

import app.client.ApiClient;
import app.client.UserListResult;
import app.client.UserResult;
import androidx.loader.content.AsyncTaskLoader;
import app.contacts.Presenter;
import app.dialog.DialogHelper;
import app.messaging.tasks.SchoolYearTask;
import app.model.ListItem;
import app.messagecenter.model.ItemLists;
import app.messagecenter.model.NameValuePair;
import app.messagecenter.model.StringTriple;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.ui.listeners.DispatchingClickListener;

import java.util.ArrayList;

public class MessageCenterFragment extends Fragment {

    /**
     * Single loader id for every ContactLoaderCallbacks restart, so each restartLoader call
     * replaces any team load still running instead of adding a second one.
     */
    public static final int LOADER_ID = 0;

    /**
     * Labels show the current selection either as All or as an N-selected count. They are found in
     * onCreateView and updated by the result handlers, picker listeners and loader callbacks.
     */
    public TextView notifyCountView,
            otherCountView,
            seasonView,
            teamView,
            activityView;

    /**
     * Card holding the season, team and activity options; it stays hidden until at least one
     * contact is selected (see setCardActive).
     */
    public CardView extraCard;

    /**
     * Selected ids for each picker. onCreate creates them empty so that the isEmpty checks in the
     * menu and result code work before any picker returns. Later they are replaced by lists taken
     * from result intents or listeners.
     */
    public ArrayList<String> notifyContacts, //-> notify me
            otherContacts,
            otherAddressBookContacts, //-> addressbook
            teamIds,
            activityIds;

    /**
     * Option rows whose backgrounds highlightSelectedView switches on tablets; filled in
     * onCreateView.
     */
    public ArrayList<View> selectableViews;
    /**
     * All flags: when true, the matching label reads All, and openReport sends all_worksheet as
     * true only when both are set.
     */
    public Boolean teamsAll, activitiesAll;
    /**
     * Two-slot arrays holding id then name. schoolYearInfo comes from stored settings; seasonInfo
     * comes from the season loader, the season picker or a request-3 result.
     */
    public String[] schoolYearInfo = null, seasonInfo;


    /**
     * Shared non-cancelable progress dialog that both loaders show while they fetch and dismiss
     * when they finish.
     */
    public ProgressDialog progressDialog;

    /**
     * Settings wrappers that supply the ids sent with each request, plus the stored school year
     * and season.
     */
    public SetupSettings sessionStore;
    public UserSettings accountInfo;



    /**
     * Handles phone-mode picker results. Codes 1 and 2 (contacts) require RESULT_OK, while codes
     * 3, 4 and 5 (season, team, activity) require a result code of 200, so a picker must return
     * exactly that value for its selection to be taken.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1: // list of notify me
                if (resultCode == Activity.RESULT_OK) {
                    // The selection is only taken when a data list came back, but the menu is
                    // refreshed either way.
                    if (data.getStringArrayListExtra("data") != null) {
                        // total_size is the number of contacts the picker offered; it is 0 when
                        // the extra is absent.
                        int totalSize = data.getIntExtra("total_size", 0);
                        notifyContacts = data.getStringArrayListExtra("data");

                        // All is shown only when everything offered was picked. For example,
                        // total_size 5 with 5 ids gives All, 5 with 3 gives the count 3, and a
                        // total of 0 always gives the count.
                        if (totalSize == 0 || totalSize != notifyContacts.size()) {
                            //ini mulai isi
                            notifyCountView.setText(getString(R.string.strings_fragment_message_center_number_selected, notifyContacts.size()));
                        } else {
                            //semua data diisi
                            notifyCountView.setText(R.string.strings_fragment_message_center_all);
                        }

                        // Any selected contact shows the card and starts a team load. With none,
                        // the card is hidden and the team and activity choices are cleared.
                        if(notifyContacts.isEmpty() && otherContacts.isEmpty() && otherAddressBookContacts.isEmpty()) setCardActive(false);
                        else setCardActive(true);
                    }
                    // Makes the framework rebuild the menu, so onCreateOptionsMenu re-evaluates
                    // the show item against the new lists.
                    getActivity().invalidateOptionsMenu();
                }
                break;

            case 2: // list of other contacts
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getStringArrayListExtra("data") != null) {
                        int totalSize = data.getIntExtra("total_size", 0);
                        otherContacts = data.getStringArrayListExtra("data");

                        // Address-book totals default to 0, so without data_other the comparison
                        // below uses the other-contacts numbers alone.
                        int totalSize2 = 0;
                        int addressBookSize = 0;
                        if(data.getStringArrayListExtra("data_other") != null){
                            totalSize2 = data.getIntExtra("total_size_other", 0);
                            otherAddressBookContacts = data.getStringArrayListExtra("data_other");
                            addressBookSize = otherAddressBookContacts.size();
                        }

                        // Compares combined totals with combined selections. For example, 4
                        // contacts plus 2 address-book entries offered with all 6 picked gives
                        // All, while picking 5 gives the count 5.
                        if (totalSize == 0 || totalSize +totalSize2 != otherContacts.size()+addressBookSize) {
                            //ini mulai isi
                            otherCountView.setText(getString(R.string.strings_fragment_message_center_number_selected, (otherContacts.size()+addressBookSize)));
                        } else {
                            //semua data diisi
                            otherCountView.setText(R.string.strings_fragment_message_center_all);
                        }

                        if(notifyContacts.isEmpty() && otherContacts.isEmpty() && otherAddressBookContacts.isEmpty()) setCardActive(false);
                        else setCardActive(true);
                    }
                    getActivity().invalidateOptionsMenu();

                }
                break;

            case 3:
                if(resultCode == 200){
                    // A new season resets the filters to all teams and an empty activity list with
                    // activitiesAll false.
                    seasonInfo = data.getStringArrayExtra("bundleSeason");

                    teamIds = null;
                    teamsAll = true;
                    activityIds = new ArrayList<>();
                    activitiesAll = false;

                    // An empty season name is labelled All.
                    seasonView.setText((seasonInfo[1].isEmpty())? getString(R.string.strings_fragment_message_center_all) : seasonInfo[1]);
                    teamView.setText(R.string.strings_fragment_message_center_all);
                    activityView.setText(getString(R.string.strings_fragment_message_center_number_selected, activityIds.size()));
                }
                break;

            case 4:
                if(resultCode == 200){
                    // The returned ids are stored even when isAll is true, so the next picker
                    // launch receives them again.
                    if(data.getStringArrayListExtra("bundleTeam") != null){
                        teamIds = data.getStringArrayListExtra("bundleTeam");
                        teamsAll = data.getBooleanExtra("bundleTeamIsAll", false);
                        if(teamsAll) teamView.setText(R.string.strings_fragment_message_center_all);
                        else teamView.setText(getString(R.string.strings_fragment_message_center_number_selected, teamIds.size()));
                    }
                    getActivity().invalidateOptionsMenu();
                }
                break;

            case 5:
                if(resultCode == 200){
                    if(data.getStringArrayListExtra("bundleSOActivity") != null){
                        // Same handling as teams: the list is stored, and the flag decides between
                        // the All label and the count.
                        activityIds = data.getStringArrayListExtra("bundleSOActivity");
                        activitiesAll = data.getBooleanExtra("bundleSOActivityIsAll", false);
                        if(activitiesAll) activityView.setText(R.string.strings_fragment_message_center_all);
                        else activityView.setText(getString(R.string.strings_fragment_message_center_number_selected, activityIds.size()));
                    }
                    getActivity().invalidateOptionsMenu();
                }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sets up state before any view exists: empty selection lists, the settings wrappers, the
     * stored school year and the progress dialog. onCreateView, the menu and all callbacks rely on
     * these.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for the framework to call onCreateOptionsMenu on this fragment at all.
        setHasOptionsMenu(true);

        selectableViews = new ArrayList<>();
        progressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
        progressDialog.setCancelable(false);

        notifyContacts = new ArrayList<>();
        otherContacts = new ArrayList<>();
        otherAddressBookContacts = new ArrayList<>();
        teamIds = new ArrayList<>();
        activityIds = new ArrayList<>();

        sessionStore = new SetupSettings(getActivity());
        accountInfo = new UserSettings(getActivity());
        // The school year starts from stored settings. The team and activity pickers,
        // onOptionsItemSelected and openReport read from it.
        schoolYearInfo = new String[2];

        schoolYearInfo[0] = sessionStore.getMcoSyId();
        schoolYearInfo[1] = sessionStore.getMcoSyName();

        // Both season slots stay null until the season loader, the season picker or a request-3
        // result fills them, and the team and activity pickers pass slot 0 as is.
        seasonInfo = new String[2];
        // Initial filters are all teams and no activities.
        teamsAll = true;
        activitiesAll = false;
    }

    /**
     * The show item is visible only when some contact list is non-empty and some team or activity
     * filter is set, meaning either id list is non-empty or either All flag is true. For example,
     * two notify contacts with teamsAll false, no teams and no activities hide it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_message_center, menu);

        MenuItem showMenuItem = menu.findItem(R.id.menu_fragment_message_center_show);
        if((notifyContacts.isEmpty() && otherContacts.isEmpty() && otherAddressBookContacts.isEmpty())
        || (teamIds.isEmpty() && !teamsAll && activityIds.isEmpty() && !activitiesAll)) showMenuItem.setVisible(false);
        else showMenuItem.setVisible(true);
    }

    /**
     * Wires up the screen: it finds the views, hides the season rows from non-admins, prepares the
     * tablet detail pane, attaches the click listeners, then starts the school-year load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_center, container, false);

        if(getActivity().getActionBar()!=null){
            getActivity().getActionBar().setTitle(R.string.strings_fragment_message_center_title);
            getActivity().getActionBar().setSubtitle(null);
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }

        // Empties the activity's include area before this screen is shown.
        LinearLayout includeView = getActivity().findViewById(R.id.include_view);
        includeView.removeAllViews();

        extraCard = view.findViewById(R.id.card_extra);

        TextView notifyMyView = view.findViewById(R.id.text_all);
        TextView notifyView = view.findViewById(R.id.text_notify);
        notifyCountView = view.findViewById(R.id.text_notify_count);
        TextView otherView = view.findViewById(R.id.text_other);
        otherCountView = view.findViewById(R.id.text_other_count);

        TextView seasonOptionView = view.findViewById(R.id.text_season);
        seasonView = view.findViewById(R.id.text_season_selected);
        TextView teamOptionView = view.findViewById(R.id.text_team);
        teamView = view.findViewById(R.id.text_team_selected);
        TextView activityOptionView = view.findViewById(R.id.text_so);
        activityView = view.findViewById(R.id.text_so_selected);

        // The card starts hidden; setCardActive shows it once contacts are picked.
        extraCard.setVisibility(View.GONE);

        //set clickable stuff
        selectableViews.add(notifyMyView);
        selectableViews.add(notifyView);
        selectableViews.add(otherView);
        selectableViews.add(seasonOptionView);
        selectableViews.add(teamOptionView);
        selectableViews.add(activityOptionView);

        // Season choice is only offered to admins; other users keep the stored season.
        if(!accountInfo.isAdmin()){
            seasonOptionView.setVisibility(View.GONE);
            seasonView.setVisibility(View.GONE);
        }
        //kalopun, buat tablet
        if(getResources().getBoolean(R.bool.isTablet)){
            // On tablets, the activity's detail wrapper is made visible and its layout weight set
            // to 2, and every picker below replaces R.id.container_detail inside it.
            RelativeLayout detailWrapper = getActivity().findViewById(R.id.container_detail_wrapper);
            detailWrapper.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailWrapper.getLayoutParams();
            params.weight = 2;
        }

        // Labels start as counts of the still-empty lists, with All for teams, matching onCreate's
        // defaults.
        notifyCountView.setText(getString(R.string.strings_fragment_message_center_number_selected, notifyContacts.size()));
        otherCountView.setText(getString(R.string.strings_fragment_message_center_number_selected, otherContacts.size()));
        teamView.setText(R.string.strings_fragment_message_center_all);

        // The notify-me row's click is handed to DispatchingClickListener together with this
        // fragment and the row itself.
        notifyMyView.setOnClickListener(new DispatchingClickListener(MessageCenterFragment.this, notifyMyView));

        notifyView.setOnClickListener(new MessageCenterReloadListener());



        otherView.setOnClickListener(new ContactsReloadListener());

        seasonOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection listener does not set seasonInfo itself. It restarts the team
                // loader with the picked id and name, and ContactLoaderCallbacks.onLoadFinished
                // stores them once teams for that season arrive.
                SelectSeasonFragment fragment = new SelectSeasonFragment();
                fragment.selectionListener = new SelectSeasonFragment.OnSeasonSelectedListener() {
                    @Override
                    public void onSeasonSelected(String selectedSeasonId, String selectedSeasonName) {
                        Bundle bundles = new Bundle();
                        bundles.putBoolean("bundleForSeason", true);
                        bundles.putString("bundleForSeasonId", selectedSeasonId);
                        bundles.putString("bundleForSeasonName", selectedSeasonName);
                        getLoaderManager().restartLoader(LOADER_ID, bundles, new ContactLoaderCallbacks());
                    }
                };

                // The picker receives the current season pair and the school-year id.
                final Bundle bundle = new Bundle();
                bundle.putStringArray("bundleSeason", seasonInfo);
                bundle.putString("bundleSchoolYear", schoolYearInfo[0]);

                fragment.setArguments(bundle);

                // Tablets show the picker in the detail pane and highlight this row; phones show
                // it through show() on the fragment manager.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    highlightSelectedView(v);

                    FragmentTransaction transaction;
                    FragmentManager manager = getFragmentManager();
                    transaction = manager.beginTransaction();
                    transaction.replace(R.id.container_detail, fragment);
                    transaction.commit();
                }
                else fragment.show(getFragmentManager(), null);
            }
        });

        teamOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Team and activity pickers need school-year info; without it a toast asks the
                // user to choose one first.
                if(schoolYearInfo != null) {
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        highlightSelectedView(v);

                        FragmentTransaction transaction;
                        FragmentManager manager = getFragmentManager();
                        TeamPickerFragment fragment = new TeamPickerFragment();
                        // The tablet picker writes its selection straight into teamIds and
                        // teamsAll and refreshes the label and menu.
                        fragment.selectionListener = new TeamPickerFragment.OnTeamsChangedListener() {
                            @Override
                            public void onTeamsSelected(ArrayList<String> teamIdList, Boolean isAll) {
                                teamIds = teamIdList;
                                teamsAll = isAll;
                                if (teamsAll) {
                                    teamView.setText(R.string.strings_fragment_message_center_all);
                                } else {
                                    teamView.setText(getString(R.string.strings_fragment_message_center_number_selected, teamIds.size()));
                                }
                                getActivity().invalidateOptionsMenu();
                            }
                        };

                        Bundle bundles = new Bundle();
                        // The current team ids, school-year id and season id go to the picker; the
                        // season id is null until a season has been loaded or picked.
                        bundles.putStringArrayList("bundleTeam", teamIds);
                        bundles.putString("bundleSchoolYear", schoolYearInfo[0]);
                        bundles.putString("bundleSeason", seasonInfo[0]);
                        fragment.setArguments(bundles);

                        transaction = manager.beginTransaction();
                        transaction.replace(R.id.container_detail, fragment);
                        transaction.commit();
                    }
                    else {

                        // Phone path: the result returns in onActivityResult under request code 4
                        // and must carry result code 200.
                        Intent intent = new Intent(getActivity(), SelectTeamActivity.class);
                        intent.putStringArrayListExtra("bundleTeam", teamIds);
                        intent.putExtra("bundleSchoolYear", schoolYearInfo[0]);
                        intent.putExtra("bundleSeason", seasonInfo[0]);
                        startActivityForResult(intent, 4);
                    }
                }
                else{
                    Toast.makeText(getActivity(), R.string.strings_fragment_message_center_choose_school_year_first, Toast.LENGTH_SHORT).show();
                }
            }
        });

        activityOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(schoolYearInfo != null) {
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        highlightSelectedView(v);

                        FragmentTransaction transaction;
                        FragmentManager manager = getFragmentManager();

                        ActivityPickerFragment fragment = new ActivityPickerFragment();
                        // Same pattern as teams: the tablet listener updates activityIds and
                        // activitiesAll directly, and the phone activity answers under request
                        // code 5.
                        fragment.selectionListener = new ActivityPickerFragment.OnActivitySelectedListener() {
                            @Override
                            public void onActivitySelected(ArrayList<String> selectedActivityIds, Boolean isAll) {
                                activityIds = selectedActivityIds;
                                activitiesAll = isAll;
                                if (activitiesAll) {
                                    activityView.setText(R.string.strings_fragment_message_center_all);
                                } else {
                                    activityView.setText(getString(R.string.strings_fragment_message_center_number_selected, activityIds.size()));
                                }
                                getActivity().invalidateOptionsMenu();
                            }
                        };

                        Bundle bundles = new Bundle();
                        bundles.putStringArrayList("bundleSOActivity", activityIds);
                        bundles.putString("bundleSchoolYear", schoolYearInfo[0]);
                        bundles.putString("bundleSeason", seasonInfo[0]);
                        fragment.setArguments(bundles);

                        transaction = manager.beginTransaction();
                        transaction.replace(R.id.container_detail, fragment);
                        transaction.commit();

                    }
                    else {

                        Intent intent = new Intent(getActivity(), SelectSOActivityActivity.class);
                        intent.putStringArrayListExtra("bundleSOActivity", activityIds);
                        intent.putExtra("bundleSchoolYear", schoolYearInfo[0]);
                        intent.putExtra("bundleSeason", seasonInfo[0]);
                        startActivityForResult(intent, 5);
                    }
                }
                else{
                    Toast.makeText(getActivity(), R.string.strings_fragment_message_center_choose_school_year_first, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //jika tablet, set placeholder default
        if(getResources().getBoolean(R.bool.isTablet)) {
            // Tablets start with a placeholder in the detail pane until a row is clicked.
            FragmentTransaction transaction;
            FragmentManager manager = getFragmentManager();

            PlaceholderFragment fragmentPlaceHolder = new PlaceholderFragment();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.container_detail, fragmentPlaceHolder);
            transaction.commit();
        }

        // Starts the school-year fetch with the stored ids and user id, reporting to a
        // SchoolYearHost bound to this fragment.
        SchoolYearTask task = new SchoolYearTask(new SchoolYearHost(), sessionStore.getGenieId(), sessionStore.getSchoolId(), accountInfo.getId());
        task.execute();


        return view;
    }

    /**
     * Only the show item is handled, and only while school-year info is set. Otherwise a toast
     * asks for a school year, and any unhandled item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(schoolYearInfo != null) {
            switch (item.getItemId()) {
                case R.id.menu_fragment_message_center_show:
                    openReport();
                    return true;
            }
        }
        else{
            Toast.makeText(getActivity(), R.string.strings_fragment_message_center_choose_school_year_first, Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the report activity with every selection as a comma-joined string, so an empty list
     * arrives as an empty string.
     */
    public final void openReport(){
        //notify me auto kosongkan data kalo misalnya tim atau activity kosong.
        ArrayList<String> copyOfNotify = new ArrayList<>(notifyContacts);
        // Works on a copy so notifyContacts keeps the user's picks. For example, 3 notify contacts
        // with no team and no activity ids send an empty data_notify_me.
        if(teamIds.isEmpty() && activityIds.isEmpty()) copyOfNotify.clear();

        Intent intent = new Intent(getActivity(), ReportOfContactsActivity.class);
        intent.putExtra("data_notify_me", TextUtils.join(",", copyOfNotify));
        intent.putExtra("data_other", TextUtils.join(",", otherContacts));
        intent.putExtra("data_address_book", TextUtils.join(",", otherAddressBookContacts));
        intent.putExtra("school_year", schoolYearInfo[0]);
        intent.putExtra("season", seasonInfo[0]);
        intent.putExtra("team_list", TextUtils.join(",", teamIds));
        intent.putExtra("so_activity", TextUtils.join(",", activityIds));
        // all_worksheet is true only when both All flags are set.
        intent.putExtra("all_worksheet", (teamsAll && activitiesAll));
        startActivity(intent);
    }

    /**
     * With true, shows the card and restarts the team loader for the current season, which selects
     * all returned teams and empties the activities. With false, hides the card and clears team
     * and activity choices, so the show item is hidden at the next menu rebuild.
     */
    public final void setCardActive(Boolean val) {
        if(val) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("bundleForSeason", true);
            arguments.putString("bundleForSeasonId", seasonInfo[0]);
            arguments.putString("bundleForSeasonName", seasonInfo[1]);
            getLoaderManager().restartLoader(LOADER_ID, arguments, new ContactLoaderCallbacks());
            extraCard.setVisibility(View.VISIBLE);
        }
        else {
            extraCard.setVisibility(View.GONE);
            //jika dimatikan hapus semua intinya
            teamIds.clear();
            teamsAll = false;
            activityIds.clear();
            activitiesAll = false;
        }
    }

    /**
     * Gives the clicked row the highlight colour and resets every other selectable row, so at most
     * one row looks selected; views are matched by identity.
     */
    public final void highlightSelectedView(View view) {
        for (View view1 : selectableViews) {
            if(view1 == view){
                view1.setBackgroundColor(Color.parseColor("#FFD9D9D9"));
            }
            else{
                view1.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
        }

    }


    /**
     * Opens the notify-me contact picker: in the detail pane on tablets, as
     * SelectContactTypeActivity (request code 1) on phones. Presenter kind 0 takes its selection.
     */
    public class MessageCenterReloadListener implements View.OnClickListener {
        /**
         * The enclosing fragment, so that code holding only this listener has a typed reference to
         * it.
         */
        public final MessageCenterFragment fragment = MessageCenterFragment.this;

            @Override
            public void onClick(View v) {
                if (getResources().getBoolean(R.bool.isTablet)) {
                    highlightSelectedView(v);

                    Bundle arguments = new Bundle();
                    arguments.putString("contact_type", "notifyType");
                    // The current notifyContacts list is passed in as data.
                    arguments.putStringArrayList("data", notifyContacts);

                    ContactListFragment contactListFragment = ContactListFragment.newInstance(arguments);

                    // Here this is the click listener, not the fragment.
                    contactListFragment.listener = new Presenter(this);

                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.container_detail, contactListFragment);
                    transaction.commit();


                }
                else {
                    Intent intent = new Intent(getActivity(), SelectContactTypeActivity.class);
                    intent.putExtra("contact_type", "notifyType");
                    intent.putExtra("data", notifyContacts);
                    startActivityForResult(intent, 1);
                }
            }
    }

    /**
     * Opens the other-contacts picker, with the address book: in the detail pane on tablets, as
     * SelectContactTypeActivity (request code 2) on phones. Presenter kind 1 takes its selection.
     */
    public class ContactsReloadListener implements View.OnClickListener {
        public final MessageCenterFragment fragment = MessageCenterFragment.this;

            @Override
            public void onClick(View v) {
                if (getResources().getBoolean(R.bool.isTablet)) {
                    highlightSelectedView(v);

                    Bundle arguments = new Bundle();
                    arguments.putString("contact_type", "otherType");
                    arguments.putStringArrayList("data", otherContacts);
                    arguments.putStringArrayList("data_other", otherAddressBookContacts);

                    ContactListFragment contactListFragment = ContactListFragment.newInstance(arguments);

                    // Same hand-off as the notify-me listener, with the address-book list also in
                    // the arguments.
                    contactListFragment.listener = new Presenter(this);

                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.container_detail, contactListFragment);
                    transaction.commit();
                }
                else {
                    Intent intent = new Intent(getActivity(), SelectContactTypeActivity.class);
                    intent.putExtra("contact_type", "otherType");
                    intent.putExtra("data", otherContacts);
                    intent.putExtra("data_other", otherAddressBookContacts);
                    startActivityForResult(intent, 2);
                }
            }
    }

    /**
     * The school-year load reports to this fragment: it stores the current school year and then
     * loads its seasons.
     */
    public class SchoolYearHost implements SchoolYearTask.Host {
        /**
         * The enclosing fragment, so that code holding only this host has a typed reference to it.
         */
        public final MessageCenterFragment fragment = MessageCenterFragment.this;
    }

    /**
     * Loads the team list for a season and, on success, resets the team and activity filters to
     * match that list.
     */
    public class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks<UserResult> {

        /**
         * Arguments of the latest load, kept so the background load and onLoadFinished read the
         * same season flag and values.
         */
        public Bundle loaderArgs;

        @Override
        public Loader<UserResult> onCreateLoader(int id, Bundle args) {
            // Stored before the loader is built, because loadInBackground reads it later on a
            // background thread.
            loaderArgs = args;
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // forceLoad below starts this loader, since an AsyncTaskLoader does not begin loading
            // on its own.
            AsyncTaskLoader<UserResult> loader = new AsyncTaskLoader<UserResult>(getActivity()) {
                @Override
                public UserResult loadInBackground() {

                    String coachId = "";
                    // Admins send an empty coach id; other users send their own.
                    if(!accountInfo.isAdmin()) coachId = accountInfo.getCoachId();

                    ApiClient client = new ApiClient(
                            MessageCenterFragment.this.getActivity(), false
                    );

                    // the season picked in the dialog wins over the current one
                    String tempSeasonId;
                    if(loaderArgs != null && loaderArgs.getBoolean("bundleForSeason", false))
                        tempSeasonId = loaderArgs.getString("bundleForSeasonId");
                    else tempSeasonId = seasonInfo[0];

                    // The school year always comes from stored settings rather than from
                    // schoolYearInfo.
                    UserResult returnResult = client.getMcTeams(
                            sessionStore.getGenieId(),
                            sessionStore.getSchoolId(),
                            accountInfo.getId(),
                            sessionStore.getMcoSyId(),
                            tempSeasonId,
                            coachId
                    );

                    return returnResult;
                }
            };
            loader.forceLoad();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, UserResult result) {
            progressDialog.dismiss();

            // On success, result.user is cast to ItemLists and its firstItems supply the team
            // codes.
            if (result.success) {

                ArrayList<NameValuePair> arr = ((ItemLists) result.user).firstItems;
                // schoolYearInfo is refreshed from stored settings after each successful load.
                schoolYearInfo[0] = sessionStore.getMcoSyId();
                schoolYearInfo[1] = sessionStore.getMcoSyName();

                activityIds.clear();
                activitiesAll = false;

                // Every returned team is selected and marked All; for example, 3 teams returned
                // give 3 ids and the All label.
                teamIds = new ArrayList<>();
                for(NameValuePair p : arr){
                    teamIds.add(p.code);
                }
                teamsAll = true;
                teamView.setText(R.string.strings_fragment_message_center_all);

                // Season-flagged loads (from the season picker and setCardActive) store the
                // requested season and redraw the labels; a null or empty name shows All.
                if (loaderArgs != null && loaderArgs.getBoolean("bundleForSeason", false)) {
                    seasonInfo[0] = loaderArgs.getString("bundleForSeasonId");
                    seasonInfo[1] = loaderArgs.getString("bundleForSeasonName");

                    activityIds = new ArrayList<>();
                    activitiesAll = false;

                    seasonView.setText((seasonInfo[1] != null && !seasonInfo[1].isEmpty()) ? seasonInfo[1] : getString(R.string.strings_fragment_message_center_all));
                    teamView.setText(R.string.strings_fragment_message_center_all);
                    activityView.setText(getString(R.string.strings_fragment_message_center_number_selected, activityIds.size()));

                    // With no teams for the season, teamsAll becomes false and the no-team label
                    // shows. Since the activity list is empty too, the show item hides after the
                    // menu rebuild.
                    if(teamIds.size() == 0){
                        teamsAll = false;
                        teamView.setText(R.string.no_team);
                    }
                    else{
                        teamView.setText(R.string.strings_fragment_message_center_all);
                    }

                    getActivity().invalidateOptionsMenu();
                }
                else{
                    // Loads without the season flag go straight to the report.
                    openReport();
                }
            }
            else {
                // Error codes map to messages: 3 timeout, 1 no connection, 2 parse failure, 0 the
                // message carried in the result, anything else the unknown message.
                int errorCode = result.code;
                switch (errorCode){
                    case 3:
                        showError(getString(R.string.timeout));
                        break;
                    case 1:
                        showError(getString(R.string.no_connection));
                        break;
                    case 2:
                        showError(getString(R.string.parse_failed));
                        break;
                    case 0:
                        showError(result.message);
                        break;
                    default:
                        showError(getString(R.string.unknown));
                        break;
                }
            }
        }

        public void showError(String message) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoaderReset(Loader<UserResult> loader) {}
    }

    /**
     * Fetches the seasons of the stored school year and writes the flagged one to settings as the
     * current season.
     */
    public class SeasonLoaderCallbacks implements LoaderManager.LoaderCallbacks<UserListResult> {

        @Override
        public Loader<UserListResult> onCreateLoader(int id, Bundle args) {
            progressDialog.setMessage("Getting season");
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            AsyncTaskLoader<UserListResult> loader = new AsyncTaskLoader<UserListResult>(getActivity()) {
                @Override
                public UserListResult loadInBackground() {

                    ApiClient client = new ApiClient(
                            MessageCenterFragment.this.getActivity(), false
                    );

                    // There is no season argument here; the list is for the stored school year.
                    UserListResult returnResult = client.getMcSeasons(
                            sessionStore.getGenieId(),
                            sessionStore.getSchoolId(),
                            accountInfo.getId(),
                            sessionStore.getMcoSyId()
                    );

                    return returnResult;
                }
            };
            loader.forceLoad();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, UserListResult result) {
            progressDialog.dismiss();

            if (result.success) {

                // the first season flagged "1" becomes the stored season
                for(ListItem item : result.users) {
                    // Each item is cast to StringTriple, using first as the id, second as the name
                    // and third as the flag, which is compared ignoring case.
                    StringTriple pu = (StringTriple) item;
                    if(pu.third.equalsIgnoreCase("1")) {
                        // Both values go through the settings editor and are committed with
                        // commit2 before the loop stops.
                        sessionStore.editor.putString("mcoSeasonId", pu.first);
                        sessionStore.editor.putString("mcoSeasonName", pu.second);
                        sessionStore.commit2();
                        break;
                    }
                }
            }
            else {
                DialogHelper.showMessageDialog(getActivity(), "Error", result.message);
            }

            // Read back from settings on both paths, so after a failed request the previously
            // stored season is shown.
            seasonInfo[0] = sessionStore.getMcoSeasonId();
            seasonInfo[1] = sessionStore.getMcoSeasonName();

            // The label shows the name only when both id and name are non-empty, and All
            // otherwise.
            if(seasonInfo != null && !seasonInfo[0].isEmpty() && !seasonInfo[1].isEmpty()){
                seasonView.setText(seasonInfo[1]);
            }
            else{
                seasonView.setText(R.string.strings_fragment_message_center_all);
            }
        }

        @Override
        public void onLoaderReset(Loader<UserListResult> loader) {}
    }


    /**
     * Static nested fragment, so the framework can recreate it without an outer instance. It shows
     * a centred no-menu-selected hint in the asm_grey colour until a picker takes the detail pane.
     */
    public static class PlaceholderFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView placeholderView = new TextView(getActivity());
            placeholderView.setGravity(Gravity.CENTER);
            placeholderView.setText(R.string.string_fragment_message_center_noMenuSelected);
            placeholderView.setTextColor(getResources().getColor(R.color.asm_grey));

            return placeholderView;
        }
    }
}
