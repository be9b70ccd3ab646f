/*
 * Shows an editable form of a team's support staff and a checklist of administrator entries. The
 * form is pre-filled from the serialized roster object passed in the fragment arguments, and
 * picking the Done menu item posts the edited values to the server. onCreate builds the settings
 * objects that supply the ids for the request, and onCreateView binds and fills the views.
 * onOptionsItemSelected gathers the text fields and checked tags into seventeen positional strings
 * for SavePersonnelTask. The task shows the shared progress dialog, sends the request off the main
 * thread, then dismisses the dialog and finishes the activity on success.
 */
package app.roster3;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.client.ApiClient;
import app.client.UserResult;
import app.dialog.ActionBarConfigurable;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobSaveRosterNumbersObj;
import com.telmerix.activityscheduler.ws_api.obj.MobSaveRosterStudentObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class AddPersonnelFragment extends Fragment implements ActionBarConfigurable {

    public static final int UNSET = 0;

    /**
     * Staff text fields, each bound in onCreateView and read again in onOptionsItemSelected, so
     * none can be used before the view exists.
     */
    public EditText headCoach;
    public EditText assistantCoach;
    public EditText teamCaptains;
    public EditText managers;
    public EditText athleticTrainer;
    public EditText cheerleaders;
    public EditText cheerleadingAdvisors;
    public EditText statisticians;
    public EditText ballBoys;
    public EditText mascot;
    public EditText equipmentManager;
    /**
     * The twelve individual administrator boxes in a fixed order, ids 8 to 18 and then 31. That
     * order decides the order of ids in the saved comma list, and the select-all box is not in it.
     */
    public List<CheckBox> adminCheckBoxes;

    /**
     * Settings objects created in onCreate; they supply the first five values of every save
     * request.
     */
    public ScheduleSettings teamInfo;
    public UserSettings schoolInfo;
    public SetupSettings userSession;

    /**
     * One dialog shared by the save task's onPreExecute and onPostExecute and by onDestroy. It is
     * built in onCreateView with cancelling disabled, so the user cannot close it while a save
     * runs.
     */
    public ProgressDialog progressDialog;

    @Override
    public void configureActionBar()
    {
        // Title and up navigation are set only when the activity has a framework action bar;
        // otherwise nothing changes.
        if(getActivity().getActionBar() != null)
        {
            getActivity().getActionBar().setTitle("Add Personnel");
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(Boolean.TRUE);
            getActivity().getActionBar().setHomeButtonEnabled(Boolean.TRUE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no onCreateOptionsMenu call, and the Done item never
        // appears.
        setHasOptionsMenu(Boolean.TRUE);
        this.userSession = new SetupSettings(getActivity());
        this.teamInfo = new ScheduleSettings(getActivity(), Boolean.FALSE, Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
        this.schoolInfo = new UserSettings(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.clear();
        // Item id 5 is the value onOptionsItemSelected tests for, so both must change together.
        // The menu is cleared first so that Done is the only item.
        MenuItem save_menu = menu.add(Menu.NONE, 5, Menu.NONE, "Done");
        save_menu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_add_personel, container, Boolean.FALSE);
        // The fragment needs a "rosterNumber" argument holding this object; with no arguments or
        // no such entry, the field reads below fail with a null pointer.
        MobSaveRosterNumbersObj mobRosterNumberObj = (MobSaveRosterNumbersObj) getArguments().getSerializable("rosterNumber");

        TextView textTeamName = view.findViewById(R.id.team_name);
        this.headCoach = view.findViewById(R.id.txtHeadCoach);
        this.assistantCoach = view.findViewById(R.id.txtAssistantCoach);
        this.teamCaptains = view.findViewById(R.id.txtTeamCaptains);
        this.managers = view.findViewById(R.id.txtManagers);
        this.athleticTrainer = view.findViewById(R.id.txtAthleticTrainer);
        this.cheerleaders = view.findViewById(R.id.txtCheerleaders);
        this.cheerleadingAdvisors = view.findViewById(R.id.txtCheerleadingAdvisors);
        this.statisticians = view.findViewById(R.id.txtStatisticians);
        this.ballBoys = view.findViewById(R.id.txtBallBoy);
        this.mascot = view.findViewById(R.id.txtMascot);
        this.equipmentManager = view.findViewById(R.id.txtEqManager);
        textTeamName.setText(teamInfo.getScheduleName());

        CheckBox adminCheckBox = view.findViewById(R.id.cbAdministration);
        CheckBox adminID8 = view.findViewById(R.id.admID8);
        CheckBox adminID9 = view.findViewById(R.id.admID9);
        CheckBox adminID10 = view.findViewById(R.id.admID10);
        CheckBox adminID11 = view.findViewById(R.id.admID11);
        CheckBox adminID12 = view.findViewById(R.id.admID12);
        CheckBox adminID13 = view.findViewById(R.id.admID13);
        CheckBox adminID14 = view.findViewById(R.id.admID14);
        CheckBox adminID15 = view.findViewById(R.id.admID15);
        CheckBox adminID16 = view.findViewById(R.id.admID16);
        CheckBox adminID17 = view.findViewById(R.id.admID17);
        CheckBox adminID18 = view.findViewById(R.id.admID18);
        CheckBox adminID31 = view.findViewById(R.id.admID31);

        TabHost tabHost = view.findViewById(R.id.tabHost);

        this.progressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.setCancelable(Boolean.FALSE);

        this.headCoach.setText(mobRosterNumberObj.additionalPersonnel.headCoach);
        this.assistantCoach.setText(mobRosterNumberObj.additionalPersonnel.assistantCoach);
        this.teamCaptains.setText(mobRosterNumberObj.additionalPersonnel.teamCaptains);
        this.managers.setText(mobRosterNumberObj.additionalPersonnel.managers);
        this.athleticTrainer.setText(mobRosterNumberObj.additionalPersonnel.athleticTrainers);
        this.cheerleaders.setText(mobRosterNumberObj.additionalPersonnel.cheerleaders);
        this.cheerleadingAdvisors.setText(mobRosterNumberObj.additionalPersonnel.cheerleadingAdvisors);
        this.statisticians.setText(mobRosterNumberObj.additionalPersonnel.statisticians);
        this.ballBoys.setText(mobRosterNumberObj.additionalPersonnel.ballBoys);
        this.mascot.setText(mobRosterNumberObj.additionalPersonnel.mascots);
        this.equipmentManager.setText(mobRosterNumberObj.additionalPersonnel.equipmentManagers);

        // Each box's visible label comes from the server object, while the tag set below is the id
        // that is matched and sent.
        adminID8.setText(mobRosterNumberObj.additionalPersonnel.admId8);
        adminID9.setText(mobRosterNumberObj.additionalPersonnel.admId9);
        adminID10.setText(mobRosterNumberObj.additionalPersonnel.admId10);
        adminID11.setText(mobRosterNumberObj.additionalPersonnel.admId11);
        adminID12.setText(mobRosterNumberObj.additionalPersonnel.admId12);
        adminID13.setText(mobRosterNumberObj.additionalPersonnel.admId13);
        adminID14.setText(mobRosterNumberObj.additionalPersonnel.admId14);
        adminID15.setText(mobRosterNumberObj.additionalPersonnel.admId15);
        adminID16.setText(mobRosterNumberObj.additionalPersonnel.admId16);
        adminID17.setText(mobRosterNumberObj.additionalPersonnel.admId17);
        adminID18.setText(mobRosterNumberObj.additionalPersonnel.admId18);
        adminID31.setText(mobRosterNumberObj.additionalPersonnel.admId31);

        // Tags link the views to the data: the restore loop below matches them against
        // checkedAdminIds, and onOptionsItemSelected sends them joined by commas.
        adminID8.setTag("mob_admID_8");
        adminID9.setTag("mob_admID_9");
        adminID10.setTag("mob_admID_10");
        adminID11.setTag("mob_admID_11");
        adminID12.setTag("mob_admID_12");
        adminID13.setTag("mob_admID_13");
        adminID14.setTag("mob_admID_14");
        adminID15.setTag("mob_admID_15");
        adminID16.setTag("mob_admID_16");
        adminID17.setTag("mob_admID_17");
        adminID18.setTag("mob_admID_18");
        adminID31.setTag("mob_admID_31");

        this.adminCheckBoxes = new ArrayList<>();
        adminCheckBoxes.add(adminID8);
        adminCheckBoxes.add(adminID9);
        adminCheckBoxes.add(adminID10);
        adminCheckBoxes.add(adminID11);
        adminCheckBoxes.add(adminID12);
        adminCheckBoxes.add(adminID13);
        adminCheckBoxes.add(adminID14);
        adminCheckBoxes.add(adminID15);
        adminCheckBoxes.add(adminID16);
        adminCheckBoxes.add(adminID17);
        adminCheckBoxes.add(adminID18);
        adminCheckBoxes.add(adminID31);

        // Select-all: checking the master box checks all twelve boxes, and unchecking it clears
        // them all, overriding any earlier individual choice. Individual boxes never update the
        // master box.
        adminCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    for (CheckBox checkBox : adminCheckBoxes)
                    {
                        checkBox.setChecked(Boolean.TRUE);
                    }
                }
                else
                {
                    for (CheckBox checkBox : adminCheckBoxes)
                    {
                        checkBox.setChecked(Boolean.FALSE);
                    }
                }
            }
        });


        // Restores earlier choices by tag. This runs after the master listener is attached but
        // only touches individual boxes, so that listener does not fire. An id with no matching
        // tag is skipped, and a repeated id just checks the same box again. For example,
        // ["mob_admID_9", "mob_admID_31"] checks the second and the last box.
        for (String tagVal : mobRosterNumberObj.additionalPersonnel.checkedAdminIds)
        {
            for (CheckBox checkBox : this.adminCheckBoxes)
            {
                if(checkBox.getTag().toString().equals(tagVal))
                {
                    checkBox.setChecked(Boolean.TRUE);
                }
            }
        }



        // setup() must run before addTab on a TabHost found with findViewById. Each tab shows an
        // existing child view: tab1 for staff and tab2 for administrators.
        tabHost.setup();
        TabHost.TabSpec teamStaffSpec = tabHost.newTabSpec("Team Staff");
        {
            teamStaffSpec.setContent(R.id.tab1);
            teamStaffSpec.setIndicator("Team Staff");
            tabHost.addTab(teamStaffSpec);
        }
        TabHost.TabSpec administratorsSpec = tabHost.newTabSpec("Administrators");
        {
            administratorsSpec.setContent(R.id.tab2);
            administratorsSpec.setIndicator("Administrators");
            tabHost.addTab(administratorsSpec);
        }

        // Closes the soft keyboard on each tab switch, using the decor view's window token so it
        // works whichever field had focus.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                ((InputMethodManager) AddPersonnelFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddPersonnelFragment.this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        return view;
    }

    public void onDestroy()
    {
        // Dismissing here keeps a dialog left showing by an unfinished save from staying attached
        // once the fragment is destroyed.
        this.progressDialog.dismiss();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {

        if (item.getItemId() == 5)
        {
            // Collects the tags of checked boxes in list order. For example, boxes 8 and 31
            // checked give "mob_admID_8,mob_admID_31"; with none checked the joined value is an
            // empty string.
            ArrayList<String> asList = new ArrayList<>();
            for (CheckBox checkBox : this.adminCheckBoxes)
            {
                if (checkBox.isChecked())
                {
                    asList.add((String) checkBox.getTag());
                }
            }
            // The seventeen arguments are positional: doInBackground reads index 0 as the session
            // id through index 16 as the joined admin list. Adding or reordering a value needs the
            // same change there.
            new SavePersonnelTask().execute(this.userSession.getGenieId(), this.teamInfo.getRosterSchoolId(), this.schoolInfo.getId(), this.schoolInfo.getPermission(), this.teamInfo.getAgl(), this.headCoach.getText().toString(), this.assistantCoach.getText().toString(), this.teamCaptains.getText().toString(), this.managers.getText().toString(), this.athleticTrainer.getText().toString(), this.cheerleaders.getText().toString(), this.cheerleadingAdvisors.getText().toString(), this.statisticians.getText().toString(), this.ballBoys.getText().toString(), this.mascot.getText().toString(), this.equipmentManager.getText().toString(), TextUtils.join(",", asList));
        }
        // The superclass result is returned even after starting a save, so this method does not
        // report the Done click as consumed.
        return super.onOptionsItemSelected(item);
    }

    public class SavePersonnelTask extends AsyncTask<String, Void, UserResult>
    {
        /**
         * Runs off the main thread. It unpacks the positional strings, maps each to its request
         * key, calls mobSaveRosterPersonnel and wraps the first element of the returned JSON array
         * as the result user. Any exception, such as a non-array response or an empty array, goes
         * to reportError and skips setting the success flag. The client's result object is
         * returned either way.
         */
        public UserResult doInBackground(String[] mobSaveStudentsDetailsObj)
        {
            ApiClient mApiController = new ApiClient(AddPersonnelFragment.this.getActivity(), true);

            try
            {
                String confGenie = mobSaveStudentsDetailsObj[0];
                String schoolId = mobSaveStudentsDetailsObj[1];
                String userId = mobSaveStudentsDetailsObj[2];
                String permissions = mobSaveStudentsDetailsObj[3];
                String agl = mobSaveStudentsDetailsObj[4];
                String headCoach = mobSaveStudentsDetailsObj[5];
                String assistantCoach = mobSaveStudentsDetailsObj[6];
                String teamCaptains = mobSaveStudentsDetailsObj[7];
                String managers = mobSaveStudentsDetailsObj[8];
                String athleticTrainer = mobSaveStudentsDetailsObj[9];
                String cheerleaders = mobSaveStudentsDetailsObj[10];
                String cheerleadingAdvisors = mobSaveStudentsDetailsObj[11];
                String statisticians = mobSaveStudentsDetailsObj[12];
                String ballBoys = mobSaveStudentsDetailsObj[13];
                String mascot = mobSaveStudentsDetailsObj[14];
                String equipmentManager = mobSaveStudentsDetailsObj[15];
                String admIdChecked = mobSaveStudentsDetailsObj[16];

                HashMap<String, String> request_map = new HashMap<>();
                request_map.put("mob_conf_genie", confGenie);
                request_map.put("mob_school_id", schoolId);
                request_map.put("mob_user_id", userId);
                request_map.put("mob_permissions", permissions);
                request_map.put("mob_agl", agl);
                request_map.put("mob_head_coach", headCoach);
                request_map.put("mob_assistant_coach", assistantCoach);
                request_map.put("mob_team_captains", teamCaptains);
                request_map.put("mob_managers", managers);
                request_map.put("mob_athletic_trainers", athleticTrainer);
                request_map.put("mob_cheerleaders", cheerleaders);
                request_map.put("mob_cheerleading_advisors", cheerleadingAdvisors);
                request_map.put("mob_statisticians", statisticians);
                request_map.put("mob_ball_boys", ballBoys);
                request_map.put("mob_mascots", mascot);
                request_map.put("mob_equipment_managers", equipmentManager);
                request_map.put("mob_admID_checked", admIdChecked);


                String response = mApiController.request("mobSaveRosterPersonnel", request_map);
                JSONArray response_arr = (JSONArray) mApiController.parseResponse(response);
                mApiController.objectResult.user = new MobSaveRosterStudentObj(response_arr.getJSONObject(0));
                mApiController.objectResult.success = true;

            } catch (Exception e)
            {
                mApiController.reportError(e);
            }

            return mApiController.objectResult;
        }

        /**
         * Runs on the main thread; on failure it only closes the dialog, leaving the form and its
         * edits in place.
         */
        public void onPostExecute(UserResult userResult)
        {
            // Closes the activity only after a successful save while it is still attached.
            AddPersonnelFragment.this.progressDialog.dismiss();
            if (userResult.success && AddPersonnelFragment.this.getActivity() != null)
            {
                AddPersonnelFragment.this.getActivity().finish();
            }
        }

        /**
         * Shows the dialog on the main thread before doInBackground starts, so the wait state
         * covers the whole request.
         */
        public void onPreExecute()
        {
            AddPersonnelFragment.this.progressDialog.show();
        }
    }

}
