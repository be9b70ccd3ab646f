/*
 * Shows one team's roster in a pull-to-refresh list, with a footer of staff rows, and lets staff
 * publish the roster, edit it, take attendance and set a member's photo. onCreateView builds the
 * header controls and the list, then restarts loader 0 through buildLoaderArgs.
 * RosterLoaderCallbacks then fetches the roster on a background thread in one of three ways: coop,
 * public or regular. onLoadFinished passes a successful result to populateRoster, which sorts the
 * rows, appends an ad row for public rosters and fills both adapters. rosterBaseObj keeps the last
 * loaded roster between loads, and the clearance maps are shared with every list adapter created.
 * onActivityResult handles the team picker (1), the edit screen (999) and photos from the gallery
 * (55) or camera (99), which are uploaded as JPEG data URIs.
 */
package roster;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.telmerix.activityscheduler.ChooseScheduleActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceActivity;
import com.telmerix.activityscheduler.dashboard.roster.manage.ManageRosterActivity;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterTemplateStudentObj;
import com.telmerix.activityscheduler.ws_api.obj.RosterTemplateObj;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.ads.AdState;
import app.ads.AdExclusionChecker;
import app.ads.AppInstallAdViewFactory;
import app.ads.ContentAdViewFactory;
import app.ads.UnifiedAdViewFactory;
import app.client.ApiClient;
import app.client.UserResult;
import app.base2.BaseFragment;
import app.dialog.DialogHelper;
import app.base.ResponseHandler;
import app.model.ActivityRoster;
import app.model.AdConfig;
import app.model.ListItem;
import app.prefs.EditRosterPrefs;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.contacts.Presenter;
import app.roster.RosterListAdapter;
import app.roster.RosterOptions;
import app.attendance2.DateSortComparator;
import app.attendance2.ItemClickListener;
import app.attendance2.SortComparator;
import app.secure.EncryptedPreferences;
import app.sort.RecordComparator;
import app.dao.Staff;
import app.roster4.FinalClearanceTask;
import app.roster4.RosterLookupTask;
import app.roster4.SaveTemplateTask;
import app.roster4.TaskCallback;
import app.rosters.ui.LoadingAdapter;
import app.rosters.ui.RosterListRow;
import app.attendance3.RosterTemplateTask;
import api.activity.ActivityUploader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each RosterListAdapter built here receives this fragment as its RosterOptions. The overrides
 * below give that adapter the session code, the auth token, the school id, whether clearance is
 * shown and whether editing is possible. Through bindItem, the adapter can also hand back a tapped
 * row.
 */
public class RosterFragment extends BaseFragment implements RosterOptions {

    /**
     * Every restartLoader call in this file uses this id. Loads started here therefore take the id
     * 0 paths in onLoadFinished, and the id 1 branch only handles a loader registered under id 1
     * elsewhere.
     */
    public static final int DEFAULT_ID = 0;

    /**
     * All four preference holders are rebuilt in each onCreateView. teamPrefs depends on isPublic,
     * so the arguments must be read before it is built.
     */
    public SetupSettings sessionPrefs;
    public ScheduleSettings teamPrefs;
    public UserSettings userPrefs;
    public EditRosterPrefs rosterEditPrefs;

    /**
     * populateRoster assigns this adapter's items to the loaded roster's own list, not to a copy.
     * Ad rows added to that list therefore appear in the adapter and are stripped again at the
     * start of onLoadFinished.
     */
    public RosterListAdapter rosterListAdapter;
    public PullToRefreshListView rosterList;
    public LoadingLayout loadingLayout;
    /**
     * Starts as a plain ListItem from onCreate. After a successful load it holds an
     * ActivityRoster, and populateRoster casts it to that type, so populateRoster must only run
     * after a successful load.
     */
    public ListItem rosterBaseObj;
    /**
     * The dialog is not cancelable by the user. Every path that shows it must dismiss it: the
     * template callbacks, the 999 result, the publish task, the load failure branch and
     * populateRoster.
     */
    public ProgressDialog progressDialog;

    /**
     * A RecyclerView added as the list's footer. It shows the sectionAdapter rows, which are the
     * team management header and the staff lines built by populateRoster.
     */
    public RecyclerView footerRecycler;
    public LoadingAdapter sectionAdapter;

    /**
     * Holds the trimmed names of the person rows from the last populateRoster. It is sent to
     * ManageRosterActivity as "studentInRoster", and an empty list sends the edit flow to the full
     * management screen.
     */
    public ArrayList<String> studentNames;
    public ArrayList<RosterListRow> headerItems = new ArrayList<>();
    /**
     * Both maps are created once in onCreate and handed to every RosterListAdapter as
     * clearanceResults and clearanceTasks. Clearing them through the adapter clears these same
     * fields.
     */
    public HashMap<String, MobFinalClearanceObj> clearanceMap;
    public HashMap<String, FinalClearanceTask> imageCache;

    public Switch publishSwitch;
    public Button removeUnclearButton;
    public Button attendanceButton;
    public ImageButton sortButton;

    public TextView teamNameText;
    public TextView coopText;
    public TextView publishLabel;
    public TextView coopTitleText;

    /**
     * The tag used when the detail fragment is placed on tablets. It changes to the public tag in
     * public mode, so the two modes register their detail fragments under different tags.
     */
    public String fragmentTag = "rosterInfoFragment";

    /**
     * Set true only by pull-to-refresh, so only a user's refresh produces the "updated" or "up to
     * date" toast. onLoadFinished resets it after each result, whether the load succeeded or
     * failed.
     */
    public Boolean refreshRequested = false;
    /**
     * Fed into buildLoaderArgs by pull-to-refresh and reset to false after every finished load.
     */
    public boolean refreshFromServer;
    /**
     * Both flags come from the fragment arguments in onCreateView. isCoopTeam is forced back to
     * false when the user picks another team through request 1.
     */
    public Boolean isPublic = false;
    public Boolean isCoopTeam = false;
    /**
     * Set when a person row is bound in bindItem. The photo upload paths in onActivityResult read
     * its studentId, so a photo result must follow a bindItem call.
     */
    public MobRosterPeopleObj selectedPerson;
    /**
     * populateRoster sets this true only while it sets the switch from loaded data.
     * RosterPublishTask sets it back to false when it finishes, whatever the outcome.
     */
    public boolean suppressSwitchListener = false;

    /**
     * A value of -1 means no sort has been chosen yet, and populateRoster then reads one from
     * preferences, defaulting to 1. Mode 1 sorts by number or name; any other value uses
     * DateSortComparator.BY_ROSTER_NAME. Picking a new team resets it to -1.
     */
    public int sortMode = -1;
    public SwitchCompat coopSwitch;

    /**
     * Requests one runtime permission; the Boolean grant result is delivered to the Presenter
     * built for this fragment.
     */
    public ActivityResultLauncher<String> imagePickerLauncher;
    /** The same launcher under the name the photo sheet uses: asks for the camera permission; Presenter takes the photo once it is granted. */
    public ActivityResultLauncher<String> cameraPermissionLauncher;

    public RosterFragment() {
        // Registration happens in the constructor because registerForActivityResult must be called
        // before the fragment reaches the created state; calling it later throws
        // IllegalStateException.
        imagePickerLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                new Presenter(this)
        );
        cameraPermissionLauncher = imagePickerLauncher;
    }

    /**
     * A static entry point for a forced reload. Clearing refreshRequested first means this reload
     * shows no "updated" or "up to date" toast.
     */
    public static void reloadFromServer(RosterFragment fragment) {
        fragment.refreshRequested = Boolean.FALSE;
        // restartLoader drops any load still running under id 0 and starts a new one with
        // refresh-from-server on. Each call creates a fresh callbacks object.
        fragment.getLoaderManager().restartLoader(DEFAULT_ID, fragment.buildLoaderArgs(Boolean.TRUE), fragment.new RosterLoaderCallbacks());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps the maps, studentNames and sectionAdapter created here
        // across configuration changes, while onCreateView rebuilds the views that use them.
        setRetainInstance(true);
        // Without this call onCreateOptionsMenu would never run, and the edit item would not be
        // added.
        setHasOptionsMenu(true);

        headerItems.add(new RosterListRow.RosterHeader("Team Management"));
        rosterBaseObj = new ListItem();

        studentNames = new ArrayList<>();
        clearanceMap = new HashMap<>();
        imageCache = new HashMap<>();

        // Created once and kept for the fragment's life. Callers clear and refill its items
        // instead of replacing it, so the footer RecyclerView made in each onCreateView can bind
        // to the same adapter.
        sectionAdapter = new LoadingAdapter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This is menu item 777 with order 1. Because it uses a custom action view, taps reach the
        // view listener set below rather than onOptionsItemSelected.
        MenuItem editRosterItem = menu.add(0, 777, 1, getString(R.string.edit));
        editRosterItem.setActionView(R.layout.action_view_edit);
        editRosterItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        editRosterItem.getActionView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Coop rosters cannot be edited from here; the user only gets a toast.
                        if (isCoopTeam) {

                            Toast.makeText(requireContext(), "Couldn’t edit this Coop Team. Please edit the respective roster.", Toast.LENGTH_LONG).show();

                        } else {

                            // First fetches the team's template. onStart shows the progress
                            // dialog, and onResult either reports failure or chooses between the
                            // full management screen and saving the template first.
                            RosterTemplateTask task = new RosterTemplateTask(
                                    sessionPrefs.getGenieId(),
                                    teamPrefs.getRosterSchoolId(),
                                    userPrefs.getId(),
                                    userPrefs.getType(),
                                    teamPrefs.getAgl(),
                                    new TaskCallback() {
                                        @Override
                                        public void onStart() {
                                            progressDialog.show();
                                        }

                                        @Override
                                        public void onResult(final UserResult result) {

                                            // On failure the dialog is dismissed here, because no
                                            // later step will run.
                                            if (!result.success) {
                                                Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
                                                progressDialog.dismiss();
                                            } else {

                                                // Transfer the template to obj
                                                RosterTemplateObj templateObj = (RosterTemplateObj) result.user;

                                                // The full management screen opens when the template
                                                // is not fixed and any of these holds: no template
                                                // is selected, the maximum is empty or "0", or the
                                                // roster has no students. For example, a non-fixed
                                                // template with maximum "10" and an empty
                                                // studentNames goes here. The dialog stays shown in
                                                // this branch and is dismissed when request 999
                                                // returns.
                                                if (!templateObj.isTemplateFixed() && (templateObj.selectedTemplate.isEmpty() || templateObj.maxParticipants.isEmpty() || templateObj.maxParticipants.equals("0") || studentNames.isEmpty())) {
                                                    Intent intent = new Intent(getActivity(), ManageRosterActivity.class);
                                                    intent.putStringArrayListExtra("studentInRoster", studentNames);
                                                    startActivityForResult(intent, 999);
                                                } else {

                                                    // Saves the template before opening direct student
                                                    // selection. A maximum of "0" reaches this branch
                                                    // only with a fixed template, and it is then sent as
                                                    // "1". For example, fixed with "0" sends "1", while
                                                    // fixed with "12" sends "12".
                                                    AsyncTask<String, Void, UserResult> task = new SaveTemplateTask(
                                                            sessionPrefs.getGenieId(),
                                                            teamPrefs.getRosterSchoolId(),
                                                            userPrefs.getId(),
                                                            userPrefs.getType(),
                                                            teamPrefs.getAgl(),
                                                            templateObj.selectedTemplate,
                                                            templateObj.maxParticipants.equals("0") && templateObj.isTemplateFixed() ? "1" : templateObj.maxParticipants,
                                                            new TaskCallback() {

                                                                // The template is captured when the callback is
                                                                // created, so the intent extra below uses the value
                                                                // chosen at that moment.
                                                                String chosenTemplate = templateObj.selectedTemplate;

                                                                @Override
                                                                public void onResult(UserResult result) {
                                                                    // Dismissed before the result is checked, so both
                                                                    // success and failure close the dialog.
                                                                    progressDialog.dismiss();

                                                                    if (!result.success) {

                                                                        Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();

                                                                    } else {

                                                                        // The first student from the save result and the
                                                                        // fixed-template flag are stored under "student" and
                                                                        // "isSuperConference". commit writes them
                                                                        // synchronously, so they are stored before the
                                                                        // activity below starts.
                                                                        MobRosterTemplateStudentObj firstStudentObj = (MobRosterTemplateStudentObj) result.user;
                                                                        rosterEditPrefs.editor.putString("student", firstStudentObj.student);
                                                                        rosterEditPrefs.editor.putBoolean("isSuperConference", templateObj.isTemplateFixed());
                                                                        rosterEditPrefs.editor.commit();

                                                                        // Request 999 brings control back to
                                                                        // onActivityResult, which reloads the roster from
                                                                        // the server.
                                                                        Intent intent = new Intent(getActivity(), ManageRosterActivity.class);
                                                                        intent.putExtra("directChooseStudent", true);
                                                                        intent.putExtra("template", chosenTemplate);
                                                                        intent.putStringArrayListExtra("studentInRoster", studentNames);
                                                                        startActivityForResult(intent, 999);

                                                                    }

                                                                }

                                                                @Override
                                                                public void onStart() {
                                                                }

                                                                @Override
                                                                public Context getContext() {
                                                                    return getActivity();
                                                                }
                                                            });


                                                    // AsyncTask.execute runs the save on the shared
                                                    // serial background executor, and its callback runs
                                                    // on the main thread.
                                                    task.execute();

                                                }

                                            }
                                        }

                                        @Override
                                        public Context getContext() {
                                            return getActivity();
                                        }
                                    });
                            task.execute();

                        }
                    }
                }
        );

        // The action label reads "add" with a plus icon when the adapter has no rows, and "edit"
        // with a pencil icon otherwise.
        TextView rosterEditTextView = (TextView) editRosterItem.getActionView().findViewById(R.id.roster_edit_menu);
        if (rosterListAdapter.items.isEmpty()) {
            rosterEditTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_white_24dp, 0);
            rosterEditTextView.setText(getString(R.string.add));
        } else {
            rosterEditTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_create_24dp, 0);
            rosterEditTextView.setText(getString(R.string.edit));
        }

        // The edit item is hidden in public mode, when no team is chosen, or while the list is
        // refreshing. Pull-to-refresh calls invalidateOptionsMenu, so the item hides during a
        // reload and returns when populateRoster invalidates the menu again.
        editRosterItem.setVisible(!isPublic && !teamPrefs.getScheduleId().isEmpty() && !rosterList.isRefreshing());

        // For coop teams these buttons keep the GONE state set in onCreateView. For other teams
        // both need private mode, a chosen team and at least one row, and the remove button also
        // needs an admin user.
        if (!isCoopTeam) {
            removeUnclearButton.setVisibility(!isPublic && userPrefs.isAdmin() && !teamPrefs.getScheduleId().isEmpty() && !rosterListAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            attendanceButton.setVisibility(!isPublic && !teamPrefs.getScheduleId().isEmpty() && !rosterListAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
        }

        // The adapter's items can include the ad row, which populateRoster adds only when the
        // roster has people, so the button follows whether any rows exist.
        sortButton.setVisibility(rosterListAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_roster, container, false);

        // Uses a custom style and cannot be cancelled by the user, so only code dismisses it.
        progressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);

        // Arguments are read each time the view is created. When a key is missing, the flag keeps
        // its current value: false at first, or whatever onActivityResult last set.
        if ((getArguments() != null) && (getArguments().containsKey("argsIsPublic"))) {
            isPublic = getArguments().getBoolean("argsIsPublic", false);
        }

        if ((getArguments() != null) && (getArguments().containsKey("argsIsCoopTeam"))) {
            isCoopTeam = getArguments().getBoolean("argsIsCoopTeam", false);
        }

        if (isPublic) {
            fragmentTag = "rosterInfoPublicFragment";
        }

        // This is the framework action bar. When the activity has none, the title update is
        // skipped.
        if (getActivity().getActionBar() != null) {
            if (isCoopTeam) {
                getActivity().getActionBar().setTitle(R.string.coop_roster);
            } else {
                getActivity().getActionBar().setTitle(R.string.roster);
            }
            getActivity().getActionBar().setSubtitle(null);
        }

        // The preference holders are created here, before any use below, because the header text,
        // the adapter flags and the loader all read them.
        sessionPrefs = new SetupSettings(getActivity());
        userPrefs = new UserSettings(getActivity());
        SharedPreferences sharedRosterPref = getActivity().getSharedPreferences("prefPublicSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedRosterPref.edit();

        rosterEditPrefs = new EditRosterPrefs(getActivity());
        // Only the first flag differs between public and private modes.
        if (isPublic) {
            teamPrefs = new ScheduleSettings(getActivity(), true, true, false, false, false);
        } else {
            teamPrefs = new ScheduleSettings(getActivity(), false, true, false, false, false);
        }

        // The adapter gets the shared clearance maps right after it is created, so rows bound
        // later see the same map objects that onActivityResult clears.
        rosterListAdapter = new RosterListAdapter(requireContext(), isPublic, userPrefs.isCoach(), isCoopTeam, sessionPrefs.getSchoolId(), this);
        rosterListAdapter.clearanceResults = this.clearanceMap;
        rosterListAdapter.clearanceTasks = this.imageCache;

        // The animation adapter wraps rosterListAdapter. It is attached to the list's inner
        // ListView through setAbsListView before it becomes the list's adapter.
        SwingBottomInAnimationAdapter swingRosterAdapter = new SwingBottomInAnimationAdapter(rosterListAdapter);
        loadingLayout = rootView.findViewById(R.id.fragment_roster_loading_layout);
        rosterList = rootView.findViewById(R.id.fragment_roster_list);


        // The header controls live in a view inflated into the activity's include_view container,
        // not in this fragment's layout. removeAllViews below keeps repeated onCreateView calls
        // from stacking several headers.
        LinearLayout containerView = (LinearLayout) getActivity().findViewById(R.id.include_view);
        View customView = View.inflate(getActivity(), R.layout.include_choose_team_with_publish, null);

        teamNameText = customView.findViewById(R.id.team_text);
        coopText = customView.findViewById(R.id.coop_text);
        publishLabel = customView.findViewById(R.id.publish_label);
        publishSwitch = (Switch) customView.findViewById(R.id.switch_publish);
        coopSwitch = customView.findViewById(R.id.switch_coop);
        coopTitleText = customView.findViewById(R.id.switch_coop_title);
        publishSwitch = (Switch) customView.findViewById(R.id.switch_publish);
        sortButton = customView.findViewById(R.id.sort_button);

        // Removes any footer left from a previous view before a new RecyclerView footer is added
        // for the retained sectionAdapter.
        rosterList.getRefreshableView().removeFooterView(footerRecycler);

        footerRecycler = new RecyclerView(requireContext(), null);
        footerRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        footerRecycler.setAdapter(sectionAdapter);
        rosterList.getRefreshableView().addFooterView(footerRecycler);

        // Each header control gets an ActionClickListener holding this fragment and its own index:
        // 0 for the coop switch, 1 for sort and 2 for the remove button.
        coopSwitch.setOnClickListener(new ActionClickListener(this, 0));

        sortButton.setOnClickListener(new ActionClickListener(this, 1));

        removeUnclearButton = customView.findViewById(R.id.remove_unclear_button);

        removeUnclearButton.setOnClickListener(new ActionClickListener(this, 2));

        // On tablets the detail pane is made visible and its layout weight set to 1.5 before the
        // detail fragment is added further down.
        if (getResources().getBoolean(R.bool.isTablet)) {
            RelativeLayout containerDetailWrapper = (RelativeLayout) getActivity().findViewById(R.id.container_detail_wrapper);
            containerDetailWrapper.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerDetailWrapper.getLayoutParams();
            params.weight = 1.5f;
        }

        containerView.removeAllViews();
        containerView.addView(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With no team chosen, the header shows a prompt. For admins the name has "N/A" removed
        // and one pass of double spaces collapsed, so "A N/A B" becomes "A  B" and then "A B".
        if (teamPrefs.getScheduleId().isEmpty()) {
            teamNameText.setText(R.string.select_team);
        } else {
            if (userPrefs.isAdmin()) {
                teamNameText.setText(teamPrefs.getScheduleName().replace("N/A", "").replace("  ", " "));
            } else {
                teamNameText.setText(teamPrefs.getScheduleName());
            }

            // Coop teams skip refreshTeamHeader. Their team header is not changed or looked up
            // again here.
            if (!isCoopTeam) {
                refreshTeamHeader();
            }
        }

        if (!isCoopTeam) {
            // Only non-coop teams can switch team by tapping the name. The picker returns under
            // request 1, which onActivityResult handles by resetting the list and loading the new
            // team.
            teamNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Destroys loader 1 before leaving, so it cannot deliver a result for the old
                    // team.
                    getLoaderManager().destroyLoader(1);

                    Intent intent = new Intent(getActivity(), ChooseScheduleActivity.class);
                    intent.putExtra("paramsBundleFromRoster", true);
                    if (isPublic) {
                        intent.putExtra("paramsBundleFromPublic", true);
                    } else {
                        intent.putExtra("paramsBundleFromPublic", false);
                    }
                    startActivityForResult(intent, 1);
                }
            });
        }


        // Opens attendance for the current team, passing its agl, name and roster school id. The
        // visibility set from isAllowTakeAttendance is overwritten in onCreateOptionsMenu for
        // non-coop teams.
        attendanceButton = customView.findViewById(R.id.take_attendance_button);
        attendanceButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AttendanceActivity.class);
                        Bundle b = new Bundle();
                        b.putString("selectedAgl", teamPrefs.getAgl());
                        b.putString("selectedName", teamPrefs.getScheduleName());
                        b.putString("selectedRosterSchoolId", teamPrefs.getRosterSchoolId());
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
        );
        attendanceButton.setVisibility(teamPrefs.isAllowTakeAttendance() ? View.VISIBLE : View.GONE);

        // Pull-to-refresh clears the staff footer and hides the action controls until
        // populateRoster or the next menu pass shows them again.
        rosterList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Marks this load as user-started, so onLoadFinished shows the "updated" or "up to
                // date" toast.
                refreshRequested = true;

                sectionAdapter.items.clear();
                sectionAdapter.notifyDataSetChanged();

                removeUnclearButton.setVisibility(View.GONE);
                sortButton.setVisibility(View.GONE);
                attendanceButton.setVisibility(View.GONE);
                publishLabel.setVisibility(View.GONE);
                publishSwitch.setVisibility(View.GONE);

                // Redraws the menu so the edit item hides while the list is refreshing.
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                LoaderManager loaderManager = getLoaderManager();
                // Uses refreshFromServer, which onLoadFinished resets to false after each result.
                loaderManager.restartLoader(DEFAULT_ID, buildLoaderArgs(refreshFromServer), new RosterLoaderCallbacks());
            }
        });

        swingRosterAdapter.setAbsListView(rosterList.getRefreshableView());
        rosterList.setAdapter(swingRosterAdapter);
        // ItemClickListener holds a reference to this fragment.
        rosterList.setOnItemClickListener(new ItemClickListener(this));

        // The progress view stays up until populateRoster calls hideAll or a failure shows a
        // message.
        loadingLayout.showProgress();

        // On tablets an empty detail fragment fills the detail container, replacing any fragment
        // already there, under fragmentTag.
        if (getResources().getBoolean(R.bool.isTablet)) {
            Fragment fragment = new RosterDetailFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);

            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_detail, fragment, fragmentTag);
            fragmentTransaction.commit();
        }

        // With no team chosen nothing is loaded; the list only refreshes manually and shows the
        // no-activity message. Otherwise the first load runs with refresh-from-server off.
        if (teamPrefs.getScheduleId().isEmpty()) {
            rosterList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
            loadingLayout.showMessageWithColor(getString(R.string.public_view_no_activity_roster), android.R.color.darker_gray, null);
        } else {
            getLoaderManager().restartLoader(DEFAULT_ID, buildLoaderArgs(false), new RosterLoaderCallbacks());
        }

        // Coop teams never show publishing, the remove button or attendance. This overrides the
        // visibility set earlier in this method.
        if (isCoopTeam) {
            publishLabel.setVisibility(View.GONE);
            publishSwitch.setVisibility(View.GONE);
            removeUnclearButton.setVisibility(View.GONE);
            attendanceButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new team was picked. The coop state and controls are reset, the shared clearance maps
        // cleared, sortMode returned to unset and a new non-coop adapter installed before loading
        // the new team.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {

            isCoopTeam = false;

            coopText.setVisibility(View.GONE);
            coopSwitch.setChecked(false);
            coopSwitch.setVisibility(View.INVISIBLE);
            coopTitleText.setVisibility(View.INVISIBLE);

            loadingLayout.hideAll();
            loadingLayout.showProgress();

            // Clearing the old adapter's items also clears clearanceMap and imageCache, because
            // clearanceResults and clearanceTasks point at those fields.
            rosterListAdapter.items.clear();
            rosterListAdapter.clearanceResults.clear();
            rosterListAdapter.clearanceTasks.clear();
            rosterListAdapter.notifyDataSetChanged();

            refreshTeamHeader();

            sectionAdapter.items.clear();
            sectionAdapter.notifyDataSetChanged();

            // A value of -1 makes populateRoster read the sort mode from preferences again for the
            // new team.
            sortMode = -1;

            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }

            // A new adapter is needed because the coop flag is fixed when the adapter is built,
            // and it must now be false.
            rosterListAdapter = new RosterListAdapter(requireContext(), isPublic, userPrefs.isCoach(), false, sessionPrefs.getSchoolId(), this);
            rosterListAdapter.clearanceResults = this.clearanceMap;
            rosterListAdapter.clearanceTasks = this.imageCache;

            SwingBottomInAnimationAdapter swingRosterAdapter = new SwingBottomInAnimationAdapter(rosterListAdapter);
            swingRosterAdapter.setAbsListView(rosterList.getRefreshableView());
            rosterList.setAdapter(swingRosterAdapter);

            getLoaderManager().restartLoader(DEFAULT_ID, buildLoaderArgs(false), new RosterLoaderCallbacks());

        } else if (requestCode == 999) {
            // Any result from the edit screen, even a cancel, closes the dialog left from the edit
            // flow and reloads the roster from the server.
            progressDialog.dismiss();

            loadingLayout.hideAll();
            loadingLayout.showProgress();

            rosterListAdapter.items.clear();
            rosterListAdapter.clearanceResults.clear();
            rosterListAdapter.clearanceTasks.clear();
            rosterListAdapter.notifyDataSetChanged();

            sectionAdapter.items.clear();
            sectionAdapter.notifyDataSetChanged();

            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }

            getLoaderManager().restartLoader(DEFAULT_ID, buildLoaderArgs(true), new RosterLoaderCallbacks());
        } else if (requestCode == 55 && resultCode == Activity.RESULT_OK) {
            try {
                ContextCompat.getMainExecutor(requireContext()).execute(
                        new RosterUiRunnable(this, 0)
                );

                // Throws NullPointerException when no intent came back; the catch below handles
                // it.
                Uri filePath = data.getData();
                Bitmap bmpImg;
                // try-with-resources closes the input stream once decoding finishes, even when
                // decoding throws.
                try (InputStream inStream = requireContext().getContentResolver().openInputStream(filePath)) {
                    bmpImg = BitmapFactory.decodeStream(inStream);
                }
                Executor executor = ContextCompat.getMainExecutor(requireContext());

                // The agl must contain at least three parts separated by underscores. For example,
                // "12_3_7" gives "12", "3" and "7". With fewer parts, the index below throws and
                // the catch shows the error.
                String[] splitAGL = teamPrefs.getAgl().split("_");

                // Each upload creates its own single-thread scheduled executor. It is passed to
                // both the uploader and SignatureSaveCallback, together with the main-thread
                // executor; the last argument, 0 here, tells the callback which source the photo
                // came from.
                ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                ActivityUploader uploader = new ActivityUploader(requireContext(), scheduledExecutorService, 1);
                SignatureSaveCallback responseHandler = new SignatureSaveCallback(this, executor, scheduledExecutorService, 0);

                // The photo goes up as a JPEG data URI, sent with the session and roster ids, the
                // three agl parts and the selected person's student id.
                uploader.submitActivityWithImage(
                        sessionPrefs.getGenieId(),
                        teamPrefs
                                .getRosterSchoolId(),
                        selectedPerson.studentId,
                        splitAGL[0],
                        splitAGL[1],
                        splitAGL[2],
                        sessionPrefs
                                .getMcoSyId(),
                        userPrefs
                                .getId(),
                        toDataUri(bmpImg),
                        responseHandler);
            } catch (Exception err) {
                // Failures dismiss the dialog and show a short error message. The dismiss is
                // posted, so it runs after the posted show above.
                ContextCompat.getMainExecutor(requireContext()).execute(progressDialog::dismiss);
                Toast.makeText(requireContext(), R.string.unknown, Toast.LENGTH_SHORT).show();
                err.printStackTrace();
            }
        } else if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            try {
                ContextCompat.getMainExecutor(requireContext()).execute(
                        new RosterUiRunnable(this, 1)
                );

                Bundle extras = data.getExtras();
                // Throws when data or its extras are null; the catch below handles it.
                Bitmap bmpImg = (Bitmap) extras.get("data");
                Executor executor = ContextCompat.getMainExecutor(requireContext());

                String[] splitAGL = teamPrefs.getAgl().split("_");

                ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                ActivityUploader uploader = new ActivityUploader(requireContext(), scheduledExecutorService, 1);
                SignatureSaveCallback responseHandler = new SignatureSaveCallback(this, executor, scheduledExecutorService, 1);

                uploader.submitActivityWithImage(
                        sessionPrefs.getGenieId(),
                        teamPrefs
                                .getRosterSchoolId(),
                        selectedPerson.studentId,
                        splitAGL[0],
                        splitAGL[1],
                        splitAGL[2],
                        sessionPrefs
                                .getMcoSyId(),
                        userPrefs
                                .getId(),
                        toDataUri(bmpImg),
                        responseHandler);
            } catch (Exception err) {
                // Error handling matches the gallery path: a posted dismiss, then a short error
                // toast.
                ContextCompat.getMainExecutor(requireContext()).execute(progressDialog::dismiss);
                Toast.makeText(requireContext(), R.string.unknown, Toast.LENGTH_SHORT).show();
                err.printStackTrace();
            }
        }
    }

    /**
     * Returns the team's agl as the session code.
     */
    @Override
    public String getSessionCode() {
        return teamPrefs.getAgl();
    }

    /**
     * Reads the setting saved with the session preferences.
     */
    @Override
    public boolean isClearanceVisible() {
        return sessionPrefs.isShowFinalClearance();
    }

    /**
     * Only person rows open the photo sheet; other row types, such as the ad row, are ignored. The
     * person is stored first so a later photo result knows whose picture to upload.
     */
    @Override
    public void bindItem(final Object item, Integer position) {
        if (item instanceof MobRosterPeopleObj) {
            selectedPerson = (MobRosterPeopleObj) item;

            try {
                // The sheet offers three actions, each a PhotoActionListener with its own index: 0
                // for the library, 1 for the camera and 2 for remove. Each missing view is
                // skipped.
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme);
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_image_picker);

                TextView selectImageFromLibrary = bottomSheetDialog.findViewById(R.id.select_image_from_library);

                if (selectImageFromLibrary != null) {
                    selectImageFromLibrary.setOnClickListener(new PhotoActionListener(this, bottomSheetDialog, 0));
                }

                TextView takePictureFromCamera = bottomSheetDialog.findViewById(R.id.take_picture);

                if (takePictureFromCamera != null) {
                    takePictureFromCamera.setOnClickListener(new PhotoActionListener(this, bottomSheetDialog, 1));
                }

                TextView removeImageButton = bottomSheetDialog.findViewById(R.id.remove_existing_image);

                if (removeImageButton != null) {
                    // "Remove" appears only when the person already has a picture URL; an empty
                    // URL hides it and attaches no listener.
                    if (selectedPerson.pictureUrl.isEmpty()) {
                        removeImageButton.setVisibility(View.GONE);
                    } else {
                        removeImageButton.setVisibility(View.VISIBLE);
                        removeImageButton.setOnClickListener(new PhotoActionListener(this, bottomSheetDialog, 2));
                    }
                }

                bottomSheetDialog.show();
            } catch (Exception e) {
                // Any failure while building or showing the sheet shows the exception message in a
                // long toast, and no sheet is shown.
                Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds "data:image/jpeg;base64," followed by the Base64 text. For example, 3,000 JPEG bytes
     * give 4,000 Base64 characters, wrapped into 53 lines.
     */
    public final String toDataUri(Bitmap bmp) {
        String uri;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100, labelled image/jpeg. Base64.DEFAULT wraps the output into lines of
        // 76 characters, each ending in a newline.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The compressed bytes and the encoded string both sit in memory at once, about 1.33 times
        // the byte count for the string.
        byte[] byteArray = baos.toByteArray();
        uri = "data:image/jpeg;base64,";
        String dt = Base64.encodeToString(byteArray, Base64.DEFAULT);
        uri += dt;
        return uri;
    }

    /**
     * Puts the team name in the header, applying the same "N/A" cleanup for admins as
     * onCreateView.
     */
    public final void refreshTeamHeader() {
        if (userPrefs.isAdmin()) {
            teamNameText.setText(teamPrefs.getScheduleName().replace("N/A", "").replace("  ", " "));
        } else {
            teamNameText.setText(teamPrefs.getScheduleName());
        }

        // The lookup runs only when the session's school is the team's roster school.
        if (sessionPrefs.getSchoolId().equals(teamPrefs.getRosterSchoolId())) {
            ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            ActivityUploader uploader = new ActivityUploader(requireContext(), scheduledExecutorService, 2);
            String genieId = sessionPrefs.getGenieId();
            String schoolId = sessionPrefs.getSchoolId();
            String agl = teamPrefs.getAgl();
            ResponseHandler responseHandler = new ResponseHandler(this);

            // The lookup is queued on the uploader's executor with a ResponseHandler that holds
            // this fragment.
            uploader.getExecutor().execute(new RosterLookupTask(uploader, genieId, schoolId, agl, "", responseHandler, 1));
            // shutdown stops the scheduled executor from accepting new tasks, but tasks already
            // submitted to it still run.
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * Handles request 10 only. An empty grantResults array, which a cancelled request delivers,
     * counts as a denial and shows the explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != 10) {
            return;
        }

        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            launchCamera();
        } else {
            showCameraPermissionDialog();
        }
    }

    /**
     * An explanation dialog with a single Close button that only dismisses it; the permission is
     * not asked for again.
     */
    public final void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme);
        builder.setTitle("Camera Access Required");
        builder.setMessage("Please allow Lakeview to access your camera from your device setting");

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        // The Close button uses the positive slot.
        builder.setPositiveButton("Close", okListener);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The picture comes back as request 99 in onActivityResult.
     */
    public final void launchCamera() {
        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(camera_intent, 99);
        } catch (Exception e) {
            // Ignored when no camera app can take the intent
        }
    }

    /**
     * With no rows, the message replaces the list and pull is disabled; tapping the message
     * reloads without forcing the server. With rows, they stay visible, pull is re-enabled and the
     * message appears as a short toast.
     */
    public final void showRosterMessage(String message) {
        if (rosterListAdapter.getCount() == 0) {
            rosterList.setMode(PullToRefreshBase.Mode.DISABLED);
            loadingLayout.showMessage(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoaderManager loaderManager = getLoaderManager();
                    loaderManager.restartLoader(DEFAULT_ID, buildLoaderArgs(false),
                            new RosterLoaderCallbacks());
                }
            });
        } else {
            rosterList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Returns the GenieId from the session preferences as the auth token.
     */
    @Override
    public String getAuthToken() {
        return sessionPrefs.getGenieId();
    }

    /**
     * Editing is possible only while the fragment is attached to an activity.
     */
    @Override
    public boolean isEditable() {
        return isAdded();
    }

    /**
     * Returns the school id from the session preferences.
     */
    @Override
    public String getSchoolId() {
        return sessionPrefs.getSchoolId();
    }

    /**
     * A new instance is made for each restartLoader call. It keeps the Bundle it was created with,
     * and onLoadFinished checks that Bundle before replacing rosterBaseObj.
     */
    public class RosterLoaderCallbacks implements LoaderManager.LoaderCallbacks<UserResult> {

        public Bundle args;

        @Override
        public Loader<UserResult> onCreateLoader(int id,
        final Bundle args) {
            this.args = args;
            // The loader keeps its last result. onStartLoading delivers that result again instead
            // of fetching when one exists, and only fetches when none has been delivered yet.
            AsyncTaskLoader<UserResult> load = new AsyncTaskLoader<UserResult>(getActivity()) {

                UserResult result;

                @Override
                protected void onStartLoading() {
                    if (result != null) {
                        deliverResult(result);
                    } else {
                        forceLoad();
                    }
                }

                // Every delivered result is stored first, so a later onStartLoading can deliver it
                // again.
                @Override
                public void deliverResult(UserResult data) {
                    result = data;
                    super.deliverResult(result);
                }

                @Override
                public UserResult loadInBackground() {

                    // The fragment arguments choose the request: coop comes first, even over the
                    // public flag, then public, then the regular roster.
                    Bundle bundle = RosterFragment.this.getArguments();

                    if (isCoopTeam) {
                        // The second ApiClient argument carries the refresh-from-server flag from
                        // the loader's Bundle.
                        ApiClient client = new ApiClient(getActivity(), args.getBoolean("bundleIsRefreshFromServer"));
                        String genieId = sessionPrefs.getGenieId();
                        String schoolId = sessionPrefs.getSchoolId();
                        String agl = teamPrefs.getAgl();
                        try {
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("mob_conf_genie", genieId);
                            paramsMap.put("mob_school_id", schoolId);
                            paramsMap.put("mob_agl", agl);
                            paramsMap.put("mob_roster_school_id", "");
                            // Requests the coop roster with an empty roster school id and parses
                            // the reply as a JSON array.
                            String jsonResp = client.request("mobGetCoopRosterListByAgl", paramsMap);
                            JSONArray results = (JSONArray) client.parseResponse(jsonResp);
                            // An empty array becomes an empty roster with blank text fields.
                            // populateRoster then shows the "no roster" message.
                            if (results.length() == 0) {
                                client.objectResult.user = new ActivityRoster("", new ArrayList<Object>(), null, "", "", "", "", "");
                            } else {
                                // Only the first element of the reply is read.
                                JSONObject rosterJson = results.getJSONObject(0);
                                ArrayList<Object> rosters = new ArrayList<>();
                                // "mob_rosters" holds a JSON array encoded as a string, so it is
                                // parsed a second time with a new JSONArray.
                                if (!rosterJson.isNull("mob_rosters")) {
                                    String rostersJson = rosterJson.optString("mob_rosters");
                                    if (!rostersJson.equals("")) {
                                        JSONArray rosterArray = new JSONArray(rostersJson);
                                        for (int i = 0; i < rosterArray.length(); i++) {
                                            JSONObject personJson = rosterArray.getJSONObject(i);
                                            ArrayList<MobRosterPeopleObj.MedicalInfo> medicalInfos = new ArrayList<>();
                                            // A non-empty "mob_medical_alert" becomes the first
                                            // MedicalInfo, typed "Medical Alert" with its other
                                            // fields blank.
                                            if (!personJson.optString("mob_medical_alert").equals("")) {
                                                medicalInfos.add(new MobRosterPeopleObj.MedicalInfo("Medical Alert",
                                                        personJson.optString("mob_medical_alert"), "", "", "", "", ""));
                                            }
                                            // A non-empty value is read with getJSONArray. If it
                                            // is plain text rather than an array, this throws and
                                            // the whole load fails through reportError.
                                            if (!personJson.optString("mob_medical_contact").equals("")) {
                                                JSONArray medicalArray = personJson.getJSONArray("mob_medical_contact");
                                                for (int j = 0; j < medicalArray.length(); j++) {
                                                    JSONObject medicalJson = medicalArray.getJSONObject(j);
                                                    medicalInfos.add(new MobRosterPeopleObj.MedicalInfo(
                                                            medicalJson.optString("mob_medical_type"),
                                                            medicalJson.optString("mob_medical_name"),
                                                            medicalJson.optString("mob_medical_phone"),
                                                            medicalJson.optString("mob_medical_phone2"),
                                                            medicalJson.optString("mob_medical_address"),
                                                            medicalJson.optString("mob_medical_polyci"),
                                                            medicalJson.optString("mob_medical_purpose")));
                                                }
                                            }
                                            ArrayList<MobRosterPeopleObj.TrainerNote> trainerNotes = new ArrayList<>();
                                            if (!personJson.optString("mob_trainer_note").equals("")) {
                                                JSONArray noteArray = personJson.getJSONArray("mob_trainer_note");
                                                for (int j = 0; j < noteArray.length(); j++) {
                                                    JSONObject noteJson = noteArray.getJSONObject(j);
                                                    trainerNotes.add(new MobRosterPeopleObj.TrainerNote(
                                                            noteJson.optString("mob_trainer_sy"),
                                                            noteJson.optString("mob_trainer_date"),
                                                            noteJson.optString("mob_trainer_text")));
                                                }
                                            }
                                            ArrayList<MobRosterPeopleObj.EmergencyContact> contacts = new ArrayList<>();
                                            if (!personJson.optString("mob_parent_contact").equals("")) {
                                                JSONArray contactArray = personJson.getJSONArray("mob_parent_contact");
                                                for (int j = 0; j < contactArray.length(); j++) {
                                                    JSONObject contactJson = contactArray.getJSONObject(j);
                                                    // Contacts are skipped when the name is empty or the
                                                    // text "null"; optString returns "null" for a JSON
                                                    // null.
                                                    if (!contactJson.optString("mob_parent_name").isEmpty()
                                                            && !contactJson.optString("mob_parent_name").equals("null")) {
                                                        contacts.add(new MobRosterPeopleObj.EmergencyContact(
                                                                contactJson.optString("mob_parent_name"),
                                                                contactJson.optString("mob_day_phone"),
                                                                contactJson.optString("mob_night_phone"),
                                                                contactJson.optString("mob_mobile_phone"),
                                                                contactJson.optString("mob_contact_email"),
                                                                contactJson.optString("mob_parent_type")));
                                                    }
                                                }
                                            }
                                            // Coop entries also carry the member's school id,
                                            // school name and final clearance status and note,
                                            // which the regular request below does not pass.
                                            MobRosterPeopleObj person = new MobRosterPeopleObj(
                                                    personJson.optString("mob_roster_name"),
                                                    personJson.optString("mob_roster_number"),
                                                    personJson.optString("mob_roster_position"),
                                                    personJson.optString("mob_roster_grade"),
                                                    personJson.optString("mob_roster_height"),
                                                    personJson.optString("mob_roster_weight"),
                                                    personJson.optString("mob_physical_date"),
                                                    personJson.optString("mob_fee_paid"),
                                                    personJson.optString("mob_eligibility"),
                                                    personJson.optString("mob_student_id"),
                                                    personJson.optString("mob_url_picture"),
                                                    personJson.optString("mob_school_id"),
                                                    personJson.optString("mob_school_name"),
                                                    personJson.optString("mob_final_clearance_status"),
                                                    personJson.optString("mob_final_clearance_note"),
                                                    medicalInfos, trainerNotes, contacts);
                                            // People for whom isEmptyPerson returns true are
                                            // dropped, so the roster and studentNames include only
                                            // the rest.
                                            if (!person.isEmptyPerson()) {
                                                rosters.add(person);
                                            }
                                        }
                                    }
                                }
                                // Gson needs a TypeToken to build a list of Staff from the generic
                                // type. The list stays null when "mob_staff" is absent or JSON
                                // null.
                                ArrayList<Staff> staffList = null;
                                if (!rosterJson.isNull("mob_staff")) {
                                    String staffJson = rosterJson.optString("mob_staff");
                                    Type staffType = new TypeToken<ArrayList<Staff>>() {
                                    }.getType();
                                    staffList = new Gson().fromJson(staffJson, staffType);
                                }
                                // For coop rosters, missing coach fields become empty strings. The
                                // regular branch uses null instead, and populateRoster shows "-"
                                // for both.
                                String headCoach = rosterJson.isNull("mob_HeadCoach") ? ""
                                        : rosterJson.getString("mob_HeadCoach");
                                String assistantCoach = rosterJson.isNull("mob_AssistantCoach") ? ""
                                        : rosterJson.getString("mob_AssistantCoach");
                                String athleticTrainers = !rosterJson.isNull("mob_AthleticTrainers")
                                        ? rosterJson.getString("mob_AthleticTrainers") : "";
                                // getString throws when the roster id or publish flag is missing,
                                // which turns the whole load into an error.
                                String rosterId = rosterJson.getString("mob_roster_id");
                                String rosterPublish = rosterJson.getString("mob_roster_publish");
                                client.objectResult.user = new ActivityRoster(jsonResp, rosters, staffList, headCoach,
                                        assistantCoach, athleticTrainers, rosterId, rosterPublish);
                            }
                            // success is set only after the whole reply has been parsed. Any
                            // exception goes to reportError instead, and objectResult is returned
                            // in both cases.
                            client.objectResult.success = true;
                        } catch (Exception e) {
                            client.reportError(e);
                        }
                        return client.objectResult;

                    } else if ((bundle != null) && (bundle.getBoolean("argsIsPublic", false))) {

                        // Public rosters are fetched in one call, which also passes the roster
                        // school id.
                        ApiClient client = new ApiClient(getActivity(),
                                args.getBoolean("bundleIsRefreshFromServer"
                                ));
                        return client.getPublicRosterList(sessionPrefs.getGenieId(),
                                sessionPrefs.getSchoolId(), teamPrefs.getAgl(), teamPrefs.getRosterSchoolId());

                    } else {

                        ApiClient client = new ApiClient(getActivity(), args.getBoolean("bundleIsRefreshFromServer"));
                        String genieId = sessionPrefs.getGenieId();
                        String schoolId = sessionPrefs.getSchoolId();
                        String agl = teamPrefs.getAgl();
                        String rosterSchoolId = teamPrefs.getRosterSchoolId();
                        try {
                            HashMap<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("mob_conf_genie", genieId);
                            paramsMap.put("mob_school_id", schoolId);
                            paramsMap.put("mob_agl", agl);
                            paramsMap.put("mob_roster_school_id", rosterSchoolId);
                            // The regular request includes the roster school id.
                            String jsonResp = client.request("mobGetRosterListByAgl", paramsMap);
                            JSONArray results = (JSONArray) client.parseResponse(jsonResp);
                            // An empty reply again gives an empty roster.
                            if (results.length() == 0) {
                                client.objectResult.user = new ActivityRoster("", new ArrayList<Object>(), null, "", "", "", "", "");
                            } else {
                                JSONObject rosterJson = results.getJSONObject(0);
                                ArrayList<Object> rosters = new ArrayList<>();
                                if (!rosterJson.isNull("mob_rosters")) {
                                    String rostersJson = rosterJson.optString("mob_rosters");
                                    if (!rostersJson.equals("")) {
                                        JSONArray rosterArray = new JSONArray(rostersJson);
                                        for (int i = 0; i < rosterArray.length(); i++) {
                                            JSONObject personJson = rosterArray.getJSONObject(i);
                                            ArrayList<MobRosterPeopleObj.MedicalInfo> medicalInfos = new ArrayList<>();
                                            if (!personJson.optString("mob_medical_alert").equals("")) {
                                                medicalInfos.add(new MobRosterPeopleObj.MedicalInfo("Medical Alert",
                                                        personJson.optString("mob_medical_alert"), "", "", "", "", ""));
                                            }
                                            if (!personJson.optString("mob_medical_contact").equals("")) {
                                                JSONArray medicalArray = personJson.getJSONArray("mob_medical_contact");
                                                for (int j = 0; j < medicalArray.length(); j++) {
                                                    JSONObject medicalJson = medicalArray.getJSONObject(j);
                                                    medicalInfos.add(new MobRosterPeopleObj.MedicalInfo(
                                                            medicalJson.optString("mob_medical_type"),
                                                            medicalJson.optString("mob_medical_name"),
                                                            medicalJson.optString("mob_medical_phone"),
                                                            medicalJson.optString("mob_medical_phone2"),
                                                            medicalJson.optString("mob_medical_address"),
                                                            medicalJson.optString("mob_medical_polyci"),
                                                            medicalJson.optString("mob_medical_purpose")));
                                                }
                                            }
                                            ArrayList<MobRosterPeopleObj.TrainerNote> trainerNotes = new ArrayList<>();
                                            if (!personJson.optString("mob_trainer_note").equals("")) {
                                                JSONArray noteArray = personJson.getJSONArray("mob_trainer_note");
                                                for (int j = 0; j < noteArray.length(); j++) {
                                                    JSONObject noteJson = noteArray.getJSONObject(j);
                                                    trainerNotes.add(new MobRosterPeopleObj.TrainerNote(
                                                            noteJson.optString("mob_trainer_sy"),
                                                            noteJson.optString("mob_trainer_date"),
                                                            noteJson.optString("mob_trainer_text")));
                                                }
                                            }
                                            ArrayList<MobRosterPeopleObj.EmergencyContact> contacts = new ArrayList<>();
                                            if (!personJson.optString("mob_parent_contact").equals("")) {
                                                JSONArray contactArray = personJson.getJSONArray("mob_parent_contact");
                                                for (int j = 0; j < contactArray.length(); j++) {
                                                    JSONObject contactJson = contactArray.getJSONObject(j);
                                                    if (!contactJson.optString("mob_parent_name").isEmpty()
                                                            && !contactJson.optString("mob_parent_name").equals("null")) {
                                                        contacts.add(new MobRosterPeopleObj.EmergencyContact(
                                                                contactJson.optString("mob_parent_name"),
                                                                contactJson.optString("mob_day_phone"),
                                                                contactJson.optString("mob_night_phone"),
                                                                contactJson.optString("mob_mobile_phone"),
                                                                contactJson.optString("mob_contact_email"),
                                                                contactJson.optString("mob_parent_type")));
                                                    }
                                                }
                                            }
                                            // Regular entries are built with the shorter
                                            // constructor, which has no school or clearance
                                            // fields.
                                            MobRosterPeopleObj person = new MobRosterPeopleObj(
                                                    personJson.optString("mob_roster_name"),
                                                    personJson.optString("mob_roster_number"),
                                                    personJson.optString("mob_roster_position"),
                                                    personJson.optString("mob_roster_grade"),
                                                    personJson.optString("mob_roster_height"),
                                                    personJson.optString("mob_roster_weight"),
                                                    personJson.optString("mob_physical_date"),
                                                    personJson.optString("mob_fee_paid"),
                                                    personJson.optString("mob_eligibility"),
                                                    personJson.optString("mob_student_id"),
                                                    personJson.optString("mob_url_picture"),
                                                    medicalInfos, trainerNotes, contacts);
                                            if (!person.isEmptyPerson()) {
                                                rosters.add(person);
                                            }
                                        }
                                    }
                                }
                                ArrayList<Staff> staffList;
                                if (!rosterJson.isNull("mob_staff")) {
                                    String staffJson = rosterJson.optString("mob_staff");
                                    Type staffType = new TypeToken<ArrayList<Staff>>() {
                                    }.getType();
                                    staffList = new Gson().fromJson(staffJson, staffType);
                                } else {
                                    staffList = null;
                                }
                                // Missing coach fields are null here, unlike the empty strings of
                                // the coop branch.
                                String headCoach = rosterJson.isNull("mob_HeadCoach") ? null
                                        : rosterJson.getString("mob_HeadCoach");
                                String assistantCoach = rosterJson.isNull("mob_AssistantCoach") ? null
                                        : rosterJson.getString("mob_AssistantCoach");
                                String athleticTrainers = !rosterJson.isNull("mob_AthleticTrainers")
                                        ? rosterJson.getString("mob_AthleticTrainers") : null;
                                String rosterId = rosterJson.getString("mob_roster_id");
                                String rosterPublish = rosterJson.getString("mob_roster_publish");
                                client.objectResult.user = new ActivityRoster(jsonResp, rosters, staffList, headCoach,
                                        assistantCoach, athleticTrainers, rosterId, rosterPublish);
                            }
                            client.objectResult.success = true;
                        } catch (Exception e) {
                            client.reportError(e);
                        }
                        return client.objectResult;

                    }

                }
            };
            // forceLoad is called right away, so the fetch starts when the loader is created
            // rather than waiting for onStartLoading.
            load.forceLoad();
            return load;
        }

        /**
         * Runs on the main thread. Success updates rosterBaseObj and fills the list; failure on
         * loader 0 shows an error message chosen by the result code.
         */
        @Override
        public void onLoadFinished(Loader<UserResult> loader, UserResult data) {
            UserResult result = data;
            if (result.success) {
                ListItem baseObj = rosterBaseObj;
                // Ad rows from the previous load are dropped before comparing with the new result
                if (baseObj instanceof ActivityRoster) {
                    // The previous roster shares its list with the adapter, and populateRoster
                    // appended an ad row to it. Removing ad rows here means the equals test below
                    // compares only roster data, since a fresh result never contains ads.
                    ActivityRoster previousRoster = (ActivityRoster) baseObj;
                    Iterator<Object> iterator = previousRoster.rosters.iterator();
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (item instanceof AppInstallAdViewFactory || item instanceof ContentAdViewFactory || item instanceof UnifiedAdViewFactory) {
                            iterator.remove();
                        }
                    }
                }
                RosterFragment.this.rosterBaseObj = baseObj;
                // For loader 0, a user-started refresh compares the new result with the previous
                // roster before it is replaced, and shows "updated" or "up to date".
                if (loader.getId() == 0) {
                    if (refreshRequested) {

                        if (!rosterBaseObj.equals(result.user)) {
                            Toast.makeText(getActivity(),
                                    R.string.your_data_has_been_updated,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(),
                                    R.string.your_data_is_up_to_date,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Loader 1 replaces and redraws the roster only when the data changed, with an
                // "updated" toast.
                if (loader.getId() == 1) {
                    if (!rosterBaseObj.equals(result.user)) {
                        Toast.makeText(getActivity(),
                                R.string.your_data_has_been_updated,
                                Toast.LENGTH_SHORT).show();
                        rosterBaseObj = result.user;
                        populateRoster(RosterFragment.this);
                    }
                } else {
                    // For loader 0 the roster is replaced when the callbacks hold a Bundle, and
                    // populateRoster always runs.
                    if (args != null) {
                        rosterBaseObj = result.user;
                    }
                    populateRoster(RosterFragment.this);
                }
            } else {
                // Failures are shown only for loader 0. The dialog and refresh spinner stop, pull
                // is disabled and the footer is cleared before the message.
                if (loader.getId() == 0) {
                    progressDialog.dismiss();
                    rosterList.onRefreshComplete();
                    rosterList.setMode(PullToRefreshBase.Mode.DISABLED);

                    sectionAdapter.items.clear();
                    sectionAdapter.notifyDataSetChanged();

                    // Maps result codes to messages: 1 no connection, 2 parse failed, 3 timeout,
                    // anything else unknown. showRosterMessage re-enables pull when rows remain.
                    int error = result.code;
                    switch (error) {
                        case 2:
                            showRosterMessage(getString(R.string.parse_failed));
                            break;
                        case 3:
                            showRosterMessage(getString(R.string.timeout));
                            break;
                        case 1:
                            showRosterMessage(getString(R.string.no_connection));
                            break;
                        default:
                            showRosterMessage(getString(R.string.unknown));
                            break;
                    }
                }
            }

            // Both flags are reset after every result, so the next load is neither user-started
            // nor forced unless set again.
            refreshRequested = false;
            refreshFromServer = false;
        }

        @Override
        public void onLoaderReset(Loader<UserResult> loader) {
        }

    }

    /**
     * Saves the roster's publish state. params[0] is the roster id and params[1] the publish
     * value, and the dialog is shown during the request.
     */
    public class RosterPublishTask extends AsyncTask<String, Void, UserResult> {

        public RosterPublishTask() {
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected UserResult doInBackground(String... params) {
            // Always sends the request with refresh-from-server on.
            ApiClient client = new ApiClient(getActivity(), true);

            String genieId = sessionPrefs.getGenieId();
            String schoolId = teamPrefs.getRosterSchoolId();
            String userId = userPrefs.getId();
            String userPermission = userPrefs.getPermission();
            String agl = teamPrefs.getAgl();
            String rosterId = params[0];
            String rosterPublish = params[1];
            String jsonResp;
            try {
                HashMap<String, String> paramsMap = new HashMap<String, String>();

                paramsMap.put("mob_conf_genie", genieId);
                paramsMap.put("mob_school_id", schoolId);
                paramsMap.put("mob_user_id", userId);
                paramsMap.put("mob_user_permission", userPermission);
                paramsMap.put("mob_agl", agl);
                paramsMap.put("mob_roster_id", rosterId);
                paramsMap.put("mob_roster_publish", rosterPublish);


                // A reply whose "mob_msg" is "failed" becomes an exception carrying "msg_error".
                // reportError then records it, and any other "mob_msg" counts as success.
                jsonResp = client.request("mobASSavePublishRoster", paramsMap);
                JSONObject results = (JSONObject) client.parseResponse(jsonResp);
                if (results.getString("mob_msg").equals("failed")) {
                    String errorMsg = results.getString("msg_error");
                    throw new Exception(errorMsg);
                } else {
                    client.objectResult.success = true;
                }
            } catch (Exception e) {
                client.reportError(e);
            }
            return client.objectResult;
        }

        @Override
        protected void onPostExecute(UserResult result) {
            progressDialog.dismiss();
            // Success shows a short "Success" toast and leaves the switch where the user put it.
            if (result.success) {
                Toast.makeText(getActivity(), "Success",
                        Toast.LENGTH_SHORT).show();
                suppressSwitchListener = false;
            } else {
                // Failure flips the switch back, undoing the user's toggle, before the error
                // dialog appears.
                publishSwitch.setChecked(!publishSwitch.isChecked());
                suppressSwitchListener = false;
                int error = result.code;

                // Uses the same code mapping as loading: 2 parse failed, 1 no connection, 3
                // timeout, anything else unknown. Each case passes a different dismiss listener
                // class built with this task.
                switch (error) {
                    case 2:
                        DialogHelper
                                .showConfirmDialog(
                                        getActivity(),
                                        RosterFragment.this
                                                .getString(R.string.error),
                                        RosterFragment.this
                                                .getString(R.string.parse_failed),
                                        null,
                                        null, null, new DismissPromptListener(this));
                        break;
                    case 1:
                        DialogHelper
                                .showConfirmDialog(
                                        getActivity(),
                                        RosterFragment.this
                                                .getString(R.string.error),
                                        RosterFragment.this
                                                .getString(R.string.no_connection),
                                        null,
                                        null, null, new DismissAlertListener(this));
                        break;
                    case 3:
                        DialogHelper
                                .showConfirmDialog(
                                        getActivity(),
                                        RosterFragment.this
                                                .getString(R.string.error),
                                        RosterFragment.this
                                                .getString(R.string.timeout),
                                        null,
                                        null, null, new DismissInfoListener(this));
                        break;
                    default:
                        DialogHelper
                                .showConfirmDialog(
                                        getActivity(),
                                        RosterFragment.this
                                                .getString(R.string.error),
                                        RosterFragment.this
                                                .getString(R.string.unknown),
                                        null,
                                        null, null, new DismissWarningListener(this));
                        break;
                }
            }
        }
    }

    /**
     * Draws the current rosterBaseObj. It stops the refresh spinner, rebuilds the staff footer,
     * sets the publish controls, sorts, appends the ad row, rebuilds studentNames, rebinds the
     * list and redraws the menu, then dismisses the dialog.
     */
    public static void populateRoster(RosterFragment fragment) {

        fragment.rosterList.onRefreshComplete();
        fragment.loadingLayout.hideAll();

        // This cast fails unless a successful load has stored an ActivityRoster.
        ActivityRoster mobRosterObj = (ActivityRoster) fragment.rosterBaseObj;

        fragment.sectionAdapter.items.clear();
        // Footer rows appear only when the roster has people; this count is taken before any ad
        // row is added.
        if (mobRosterObj.rosters.size() > 0) {
            fragment.sectionAdapter.items.add(new RosterListRow.RosterHeader("Team Management"));

            // With a staff list, each entry adds a school header and three role rows, and null or
            // empty values show "-". For example, an entry with no school name and head coach "A"
            // gives "-", then "A", "-" and "-".
            if (mobRosterObj.staff != null && !mobRosterObj.staff.isEmpty()) {
                for (Staff staff : mobRosterObj.staff) {
                    fragment.sectionAdapter.items.add(new RosterListRow.RosterHeader(staff.getSchoolName() != null && !staff.getSchoolName().equals("") ? staff.getSchoolName() : "-"));
                    fragment.sectionAdapter.items.add(new RosterListRow.RosterItem("Head Coach", staff.getHeadCoach() != null && !staff.getHeadCoach().equals("") ? staff.getHeadCoach() : "-"));
                    fragment.sectionAdapter.items.add(new RosterListRow.RosterItem("Assistant Coach", staff.getAssistantCoach() != null && !staff.getAssistantCoach().equals("") ? staff.getAssistantCoach() : "-"));
                    fragment.sectionAdapter.items.add(new RosterListRow.RosterItem("Athletic Trainer", staff.getAthleticTrainers() != null && !staff.getAthleticTrainers().equals("") ? staff.getAthleticTrainers() : "-"));
                }
            } else {
                // Without a staff list, one set of role rows comes from the roster's own coach
                // fields.
                fragment.sectionAdapter.items.add(new RosterListRow.RosterItem("Head Coach", (mobRosterObj.headCoach != null && !mobRosterObj.headCoach.equals("")) ? mobRosterObj.headCoach : "-"));
                fragment.sectionAdapter.items.add(new RosterListRow.RosterItem("Assistant Coach", (mobRosterObj.assistantCoach != null && !mobRosterObj.assistantCoach.equals("")) ? mobRosterObj.assistantCoach : "-"));
                fragment.sectionAdapter.items.add(new RosterListRow.RosterItem("Athletic Trainer", (mobRosterObj.athleticTrainers != null && !mobRosterObj.athleticTrainers.equals("")) ? mobRosterObj.athleticTrainers : "-"));
            }
        }
        fragment.sectionAdapter.notifyDataSetChanged();

        if (!fragment.isPublic) {
            // Setting the switch from loaded data happens with the flag raised. A "1" checks the
            // switch, and any other value, including "0", unchecks it.
            fragment.suppressSwitchListener = true;
            fragment.publishSwitch.setChecked(mobRosterObj.rosterPublish.equals("1"));
            fragment.suppressSwitchListener = false;
        }

        if (!fragment.isCoopTeam) {
            // The publish controls appear only for non-coop teams in private mode, with people on
            // the roster, for admins. The listener is bound to this load's roster id.
            if (!fragment.isPublic && !mobRosterObj.rosters.isEmpty() && fragment.userPrefs.isAdmin()) {
                fragment.publishLabel.setVisibility(View.VISIBLE);
                fragment.publishSwitch.setVisibility(View.VISIBLE);
                String rosterSchoolId = mobRosterObj.rosterId;
                fragment.publishSwitch.setOnCheckedChangeListener(new StudentCheckListener(fragment, rosterSchoolId));
            } else {
                fragment.publishLabel.setVisibility(View.GONE);
                fragment.publishSwitch.setVisibility(View.GONE);
            }
        }

        if (fragment.getActivity() != null && !mobRosterObj.rosters.isEmpty()) {
            // An unset sort mode is read from preferences. Public mode uses "rosterSortMode" in
            // "prefPublicSetting", private mode uses the encrypted "sortMode" in "prefEditRoster",
            // and both default to 1.
            if (fragment.sortMode < 0) {
                if (fragment.isPublic) {
                    SharedPreferences sharedRosterPref = fragment.getActivity().getSharedPreferences("prefPublicSetting", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedRosterPref.edit();
                    fragment.sortMode = sharedRosterPref.getInt("rosterSortMode", 1);
                } else {
                    EncryptedPreferences prefs = new EncryptedPreferences(fragment.getActivity(), fragment.getActivity().getSharedPreferences("prefEditRoster", Context.MODE_PRIVATE));
                    SharedPreferences.Editor editor = prefs.encryptedEditor();
                    fragment.sortMode = prefs.getInt("sortMode", 1);
                }
            }

            // Mode 1 sorts by roster number if at least one person has one, and by name otherwise.
            // The cast is valid because ad rows were stripped in onLoadFinished and are added only
            // after sorting.
            if (fragment.sortMode == 1) {
                boolean hasRosterNumber = false;

                for (Object item : mobRosterObj.rosters) {
                    if (!((MobRosterPeopleObj) item).number.isEmpty()) {
                        hasRosterNumber = true;
                        break;
                    }
                }

                if (hasRosterNumber) {
                    Collections.sort(mobRosterObj.rosters, SortComparator.BY_ROSTER_NUMBER);
                } else {
                    Collections.sort(mobRosterObj.rosters, RecordComparator.byPersonName);
                }
            } else {
                Collections.sort(mobRosterObj.rosters, DateSortComparator.BY_ROSTER_NAME);
            }
        }

        // Ads appear only for public rosters.
        boolean showAds = fragment.isPublic;
        Activity activity = fragment.getActivity();
        if (activity != null) {
            new EncryptedPreferences(activity, activity.getSharedPreferences("prefSetup", Context.MODE_PRIVATE)).encryptedEditor();
        }
        // A null cached configuration counts as ads enabled. The ad row is appended after sorting,
        // so it is always the last row.
        AdConfig adConfig = AdExclusionChecker.cachedConfig;
        Collection<Object> rosterCollection = mobRosterObj.rosters;
        // Public rosters get an ad row at the end unless ads are turned off
        if (!rosterCollection.isEmpty() && showAds && (adConfig == null || !adConfig.adsDisabled)) {
            mobRosterObj.rosters.add(new UnifiedAdViewFactory(new AdState(fragment.getString(R.string.ads_unit_id))));
        }

        // An empty roster disables pull and shows the "no roster" message, with a tap handler
        // built for this fragment.
        if (mobRosterObj.rosters.size() == 0) {
            fragment.rosterList.setMode(PullToRefreshBase.Mode.DISABLED);
            fragment.loadingLayout.showMessage(fragment.getString(R.string.no_roster), new LoaderClickListener(fragment));
        } else {
            fragment.rosterList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // Rebuilt from person rows only, trimmed; the ad row is skipped.
        fragment.studentNames.clear();

        for (Object item : mobRosterObj.rosters) {
            if (item instanceof MobRosterPeopleObj) {
                fragment.studentNames.add(((MobRosterPeopleObj) item).name.trim());
            }
        }

        // The adapter now shares the roster's list, which is why onLoadFinished can strip ad rows
        // from the previous roster and from the adapter at once.
        fragment.rosterListAdapter.items = mobRosterObj.rosters;
        fragment.rosterListAdapter.notifyDataSetChanged();

        // For each person with a picture, the current time is stored under the trimmed picture
        // URL, so each populate writes a new value for every pictured person.
        for (Object item : fragment.rosterListAdapter.items) {
            if (item instanceof MobRosterPeopleObj) {
                MobRosterPeopleObj person = (MobRosterPeopleObj) item;

                if (!person.pictureUrl.isEmpty()) {
                    SharedPreferences preferences = fragment.requireContext().getSharedPreferences("signature_for_glide", Context.MODE_PRIVATE);
                    String key = person.pictureUrl.trim();
                    long signature = System.currentTimeMillis();
                    // apply writes asynchronously, so the loop does not wait for storage.
                    preferences.edit().putLong(key, signature).apply();
                }
            }
        }

        fragment.rosterListAdapter.notifyDataSetChanged();

        // Redrawing the menu updates the edit item's label and the button visibility to match the
        // new rows.
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
        // Closes the dialog left open by the edit flow or the publish switch after a successful
        // load.
        fragment.progressDialog.dismiss();
    }

    /**
     * Carries one flag, "bundleIsRefreshFromServer", which the loader passes to each ApiClient it
     * creates.
     */
    public final Bundle buildLoaderArgs(Boolean refreshFromServer) {
        Bundle b = new Bundle();
        b.putBoolean("bundleIsRefreshFromServer", refreshFromServer);
        return b;
    }

}
