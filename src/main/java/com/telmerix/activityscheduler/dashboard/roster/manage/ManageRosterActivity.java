/*
 * Hosts the roster-management screens in R.id.container with a back stack, and picks the back
 * action from the fragment on top. On a fresh start it opens RosterEditFragment tagged "CHOSEN"
 * when the intent asks for direct student choice, otherwise ChooseTemplateFragment tagged
 * "TEMPLATE". getCurrentFragment treats the top back-stack entry's name as a fragment tag, so each
 * entry must use the same string for both. As the StudentSelectionListener, it pops the student
 * chooser and merges the chosen students into the "CHOSEN" edit fragment. Every back-stack change
 * reconfigures the action bar through the new top fragment.
 */
package com.telmerix.activityscheduler.dashboard.roster.manage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterTemplateStudentObj;

import app.dialog.ActionBarConfigurable;
import app.form.DismissDialogClickListener;
import app.roster3.ChooseTemplateFragment;
import app.roster3.StudentRosterFragment;
import app.roster3.RosterEditFragment;

import java.util.ArrayList;

public class ManageRosterActivity extends FragmentActivity implements ChooseStudentFragment.StudentSelectionListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Ids from the launching intent. When this list is empty, back on the template screen closes
     * the activity.
     */
    public ArrayList<String> studentInRoster;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_roster);
        studentInRoster = getIntent().getStringArrayListExtra("studentInRoster");

        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(this);

        // Skipped when state is restored, since the fragment manager then recreates the fragments
        // itself.
        if (savedInstanceState == null && getIntent().getBooleanExtra("directChooseStudent", false)) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            // The tag and the back-stack name are both "CHOSEN", so getCurrentFragment and
            // onStudentsChosen can find this fragment.
            ft.add(R.id.container, RosterEditFragment.newInstance(getIntent().getStringExtra("template"), false), "CHOSEN");
            ft.addToBackStack("CHOSEN");
            ft.commit();
        } else if (savedInstanceState == null) {
            FragmentTransaction ft = fm.beginTransaction();
            Bundle args = new Bundle();
            Fragment fragment = new ChooseTemplateFragment();
            fragment.setArguments(args);
            ft.add(R.id.container, fragment, "TEMPLATE");
            ft.addToBackStack("TEMPLATE");
            ft.commit();
        }
    }

    @Nullable
    public final Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        String fragTag;
        // Returns null when the back stack is empty; otherwise it looks up the fragment whose tag
        // equals the top entry's name.
        if(fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            fragTag = entry.getName();
            return getSupportFragmentManager().findFragmentByTag(fragTag);
        }
        else {
            return null;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow acts as back; any other item only hides the keyboard. Both then pass to
        // the default handling.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            hideKeyboard();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        // From the template screen with an empty roster the activity closes; with students it
        // falls through to the default back.
        if (currentFragment instanceof ChooseTemplateFragment && studentInRoster.isEmpty()) {
            finish();
        } else if (currentFragment instanceof StudentRosterFragment)
        {
            // back is ignored while a student is being edited
            return;
        } else if ( currentFragment instanceof RosterEditFragment) {
            // Leaving the edit screen needs confirmation: "yes" runs onLeaveConfirmed, "no" uses
            // the shared dismiss listener. Errors while showing the dialog are ignored.
            try {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.roster_not_saved)
                        .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> onLeaveConfirmed(this, dialog, which))
                        .setNegativeButton(getResources().getString(R.string.no), DismissDialogClickListener.DISMISS_MANAGE_ROSTER)
                        .create()
                        .show();
            } catch (Exception e) { }
        } else
            super.onBackPressed();
        // Runs after every branch except the StudentRosterFragment one, which returns early.
        hideKeyboard();
    }

    /**
     * Lets the static onLeaveConfirmed run the default back behaviour without passing through the
     * override, which would open the confirmation dialog again.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    public static void onLeaveConfirmed(ManageRosterActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        // With a direct start, the edit fragment is the first back-stack entry, so leaving it
        // closes the activity.
        if (activity.getIntent().getBooleanExtra("directChooseStudent",false)) {
            activity.finish();
        } else {
            activity.superOnBackPressed();
        }
    }

    @Override
    public void onStudentsChosen(ArrayList<MobRosterTemplateStudentObj.StudentList> newStudents) {
        FragmentManager fm = getSupportFragmentManager();
        RosterEditFragment chooseStudentFragment = (RosterEditFragment) fm.findFragmentByTag("CHOSEN");
        // The pop runs at once, removing the top fragment before the list changes; if nothing can
        // be popped, the students are not merged.
        if (chooseStudentFragment != null && fm.popBackStackImmediate()) {
            chooseStudentFragment.students.addAll(newStudents);
            // Covers every student now in the edit fragment, not just the new ones, and clears
            // their ids from skipIds and removedIds.
            for (MobRosterTemplateStudentObj.StudentList newStudent : chooseStudentFragment.students) {
                chooseStudentFragment.skipIds.remove(newStudent.getId());
                chooseStudentFragment.removedIds.remove(newStudent.getId());
            }
            chooseStudentFragment.adapter.notifyDataSetChanged();
            chooseStudentFragment.refreshView();
        }
    }

    /**
     * Every fragment put on the back stack must implement ActionBarConfigurable, or this cast throws.
     */
    @Override
    public void onBackStackChanged() {
        ActionBarConfigurable dl = (ActionBarConfigurable)getCurrentFragment();
        if (dl != null) dl.configureActionBar();
    }
}
