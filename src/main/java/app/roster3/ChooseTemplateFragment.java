/*
 * Loads the roster templates available to a team, lets the user pick one in a single-choice list,
 * and on Next sends the pick to the server and opens the roster editor for it. onCreateView starts
 * RosterTemplateTask, whose callback fills the list, preselects a row and reveals the content.
 * onOptionsItemSelected then runs SaveTemplateTask with the checked name. Its callback stores the
 * returned student data in the roster preferences and pushes RosterEditFragment, replacing this
 * fragment in edit mode and adding on top of it otherwise.
 */
package app.roster3;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.attendance3.RosterTemplateTask;
import app.client.UserResult;
import app.dialog.ActionBarConfigurable;
import app.prefs.EditRosterPrefs;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.roster4.SaveTemplateTask;
import app.roster4.TaskCallback;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterTemplateStudentObj;
import com.telmerix.activityscheduler.ws_api.obj.RosterTemplateObj;

import java.util.ArrayList;

public class ChooseTemplateFragment extends Fragment implements ActionBarConfigurable {

    public static final int UNSET = 0;

    public LinearLayout contentLayout;
    public ProgressBar loadingBar;
    public ListView templateList;
    public ArrayList<String> templateNames;
    public ArrayAdapter<String> templateAdapter;

    public ProgressDialog progressDialog;
    public SetupSettings userSession;
    public ScheduleSettings teamInfo;
    public UserSettings schoolInfo;

    /**
     * Read from the "isEditTemplate" argument; it decides whether the next screen replaces or
     * covers this one, and which flag RosterEditFragment receives.
     */
    public Boolean editTemplate;
    public EditRosterPrefs preferences;

    /**
     * Holds maxParticipants from the loaded templates and is passed unchanged to SaveTemplateTask
     * next to the chosen name.
     */
    public String selectedTemplate;

    @Override
    public void configureActionBar()
    {
        if(getActivity().getActionBar() != null)
        {
            getActivity().getActionBar().setTitle("Choose Template");
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(Boolean.TRUE);
            getActivity().getActionBar().setHomeButtonEnabled(Boolean.TRUE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(Boolean.TRUE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.clear();
        // Item id 0 is the one onOptionsItemSelected handles; any other id returns false.
        MenuItem save_menu = menu.add(Menu.NONE, 0, Menu.NONE, "Next");
        save_menu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_fragment_choose_template, container, Boolean.FALSE);
        // Requires fragment arguments; a missing isEditTemplate entry reads as false, which leads
        // to the add-on-top path.
        this.editTemplate = getArguments().getBoolean("isEditTemplate");

        this.contentLayout = view.findViewById(R.id.choose_template_content);
        this.loadingBar = view.findViewById(R.id.loading);
        this.templateList = view.findViewById(R.id.list);

        // Content stays hidden, with only the loading bar showing, until the template request
        // succeeds.
        this.contentLayout.setVisibility(View.GONE);

        this.progressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.setCancelable(Boolean.FALSE);

        this.schoolInfo = new UserSettings(getActivity());
        this.teamInfo = new ScheduleSettings(getActivity(), Boolean.FALSE,Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
        this.userSession = new SetupSettings(getActivity());
        this.preferences = new EditRosterPrefs(getActivity());

        this.templateNames = new ArrayList<>();
        // The adapter wraps templateNames itself, so the load callback adds names to that list and
        // then calls notifyDataSetChanged to show them.
        templateAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, this.templateNames);
        this.templateList.setAdapter(templateAdapter);
        this.templateList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Single-choice mode tracks the checked row; this click handler only closes the soft
        // keyboard.
        this.templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ((InputMethodManager) ChooseTemplateFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ChooseTemplateFragment.this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        });

        RosterTemplateTask rosterTemplateTask = new RosterTemplateTask(userSession.getGenieId(),teamInfo.getRosterSchoolId(),schoolInfo.getId(),schoolInfo.getPermission(),teamInfo.getAgl(), new TaskCallback() {
            public void onStart()
            {
            }

            // On failure the server message is shown and the activity finished, if the fragment
            // still has one. Nothing else runs, so the list stays hidden.
            public void onResult(UserResult userResult)
            {
                if (!userResult.success)
                {
                    if (ChooseTemplateFragment.this.getActivity() != null)
                    {
                        Toast.makeText(ChooseTemplateFragment.this.getActivity(), userResult.message, Toast.LENGTH_SHORT).show();
                        ChooseTemplateFragment.this.getActivity().finish();
                        return;
                    }
                    return;
                }
                RosterTemplateObj mobRosterTemplate = (RosterTemplateObj) userResult.user;
                ChooseTemplateFragment.this.selectedTemplate = mobRosterTemplate.maxParticipants;
                int index = 0;
                // index follows the row position of each name, so the row whose name equals the
                // saved selectedTemplate becomes checked. For names [A, B, C] with B saved, row 1
                // is checked.
                for (RosterTemplateObj.TemplateOption templates1 : mobRosterTemplate.templates)
                {
                    ChooseTemplateFragment.this.templateNames.add(templates1.name);
                    if (templates1.name.equals(mobRosterTemplate.selectedTemplate))
                    {
                        ChooseTemplateFragment.this.templateList.setItemChecked(index, true);
                    }
                    index++;
                }
                ChooseTemplateFragment.this.templateAdapter.notifyDataSetChanged();
                // A saved value of "[]" checks the last row instead, for example row 2 of three
                // templates.
                if (mobRosterTemplate.selectedTemplate.equals("[]"))
                {
                    ChooseTemplateFragment.this.templateList.setItemChecked(ChooseTemplateFragment.this.templateNames.size() - 1, true);
                }
                ChooseTemplateFragment.this.loadingBar.setVisibility(View.INVISIBLE);
                ChooseTemplateFragment.this.contentLayout.setVisibility(View.VISIBLE);
            }

            public Context getContext()
            {
                return ChooseTemplateFragment.this.getActivity();
            }
        });

        rosterTemplateTask.execute(new Void[0]);

        return view;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() != 0)
        {
            return false;
        }
        // INVALID_POSITION means no row is checked. The toast keeps the user here, and the item
        // still counts as handled.
        if (this.templateList.getCheckedItemPosition() == ListView.INVALID_POSITION)
        {
            Toast.makeText(getActivity(), "Please select template", Toast.LENGTH_SHORT).show();
            return true;
        }

        // Sends the checked template name and the stored maxParticipants value; the callback's
        // onStart shows the dialog.
        SaveTemplateTask saveTemplateTask = new SaveTemplateTask(userSession.getGenieId(),teamInfo.getRosterSchoolId(),schoolInfo.getId(),schoolInfo.getPermission(),teamInfo.getAgl(),templateAdapter.getItem(templateList.getCheckedItemPosition()),selectedTemplate, new TaskCallback()
        {
            public void onStart()
            {
                ChooseTemplateFragment.this.progressDialog.show();
            }

            public void onResult(UserResult userResult)
            {
                // If the fragment was detached while the request ran, the callback stops here,
                // before using the activity or the fragment manager, and the dialog is left as is.
                if (!ChooseTemplateFragment.this.isAdded())
                {
                    return;
                }
                ChooseTemplateFragment.this.progressDialog.dismiss();
                // A failed save leaves this screen in place with the checked row unchanged, so
                // Next can be tried again.
                if (!userResult.success)
                {
                    Toast.makeText(ChooseTemplateFragment.this.getActivity(), userResult.message, Toast.LENGTH_SHORT).show();
                    return;
                }

                MobRosterTemplateStudentObj mobRosterTemplateStudentObj = (MobRosterTemplateStudentObj) userResult.user;
                // The returned student string is stored under "student" in the roster preferences
                // before any fragment change.
                ChooseTemplateFragment.this.preferences.editor.putString("student", mobRosterTemplateStudentObj.student);
                ChooseTemplateFragment.this.preferences.editor.commit();

                // Edit mode replaces this fragment and passes false to the editor; the other path
                // adds the editor over it with true. Both go on the back stack under "CHOSEN", so
                // Back undoes the change.
                if (ChooseTemplateFragment.this.editTemplate)
                {
                    FragmentTransaction backStackTransaction = ChooseTemplateFragment.this.getFragmentManager().beginTransaction();

                    backStackTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    backStackTransaction.replace(R.id.container, RosterEditFragment.newInstance(((String) ChooseTemplateFragment.this.templateAdapter.getItem(ChooseTemplateFragment.this.templateList.getCheckedItemPosition())), Boolean.FALSE), "CHOSEN");
                    backStackTransaction.addToBackStack("CHOSEN");
                    // commitAllowingStateLoss lets the transaction run even if the result arrives
                    // after the activity saved its state, where a plain commit would throw.
                    backStackTransaction.commitAllowingStateLoss();
                    return;
                }

                FragmentTransaction backStackTransaction2 = ChooseTemplateFragment.this.getFragmentManager().beginTransaction();

                backStackTransaction2.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                backStackTransaction2.add(R.id.container, RosterEditFragment.newInstance(ChooseTemplateFragment.this.templateAdapter.getItem(ChooseTemplateFragment.this.templateList.getCheckedItemPosition()), Boolean.TRUE), "CHOSEN");
                backStackTransaction2.addToBackStack("CHOSEN");
                backStackTransaction2.commitAllowingStateLoss();

            }

            public Context getContext()
            {
                return ChooseTemplateFragment.this.getActivity();
            }
        });

        saveTemplateTask.execute(new String[0]);

        // The Next item counts as handled at once; the outcome arrives later through the callback.
        return true;
    }
}
