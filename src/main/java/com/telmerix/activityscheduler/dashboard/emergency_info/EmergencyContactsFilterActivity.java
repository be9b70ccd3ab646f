/*
 * Keeps the emergency contact filter in one FilterSettings object, which EmergencyFilterFragment
 * can reach through the public field. onCreate loads each field from EmergencyContactFilter
 * preferences. onBackPressed writes every field back, commits, hides the soft keyboard and returns
 * RESULT_OK. Leaving by back or by the home button is therefore what saves the filter.
 */
package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.chooser.EmergencyFilterFragment;
import app.base2.DashboardBaseActivity;
import app.prefs.EmergencyContactFilter;

import com.telmerix.activityscheduler.R;

import filter.FilterSettings;

public class EmergencyContactsFilterActivity extends DashboardBaseActivity {

    public FilterSettings filterSettings;
    public EmergencyContactFilter prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getResources().getBoolean(R.bool.isTablet)) {
            // Force portrait mode on phones
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_emergency_contacts_filter);

        filterSettings = new FilterSettings();
        prefs = new EmergencyContactFilter(this);

        // Never-saved values default to showing the roster, empty ids and showDhs off.
        filterSettings.showRoster = prefs.store.getBoolean("noFilter",true);

        filterSettings.activityId = prefs.store.getString("activityId","");
        filterSettings.activityName = prefs.getActivityName();

        filterSettings.gradeId = prefs.store.getString("gradeId","");
        filterSettings.gradeName = prefs.getGradeName();

        // seasonId and seasonName are stored under "session" keys. Each key read here must match
        // the key written in onBackPressed, or a saved value would not come back.
        filterSettings.seasonId = prefs.store.getString("sessionId","");
        filterSettings.seasonName = prefs.getSessionName();

        filterSettings.checkedStudentId = prefs.getCheckedStudentId();
        filterSettings.checkedDob = prefs.getCheckedDob();
        filterSettings.checkedGrade = prefs.getCheckedGrade();
        // showDhs maps to the "checkedAllStudents" key. Field and key names differ, so both
        // methods must change together.
        filterSettings.showDhs = prefs.store.getBoolean("checkedAllStudents",false);
        filterSettings.checkedMedicalContact = prefs.getCheckedMedicalContact();

        // The filter fragment is added only on first creation, because the fragment manager
        // restores it after recreation.
        if (savedInstanceState == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(android.R.id.content, new EmergencyFilterFragment());
            transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            transaction.commit();
        }

    }

    @Override
    public void onBackPressed() {
        // Every field is written back, even ones not changed, so the stored filter always mirrors
        // filterSettings when the screen closes.
        prefs.editor.putString("activityId",filterSettings.activityId);
        prefs.editor.putString("activityName",filterSettings.activityName);
        prefs.editor.putString("gradeId",filterSettings.gradeId);
        prefs.editor.putString("gradeName",filterSettings.gradeName);
        prefs.editor.putString("sessionId",filterSettings.seasonId);
        prefs.editor.putString("sessionName",filterSettings.seasonName);
        prefs.editor.putBoolean("checkedStudentId",filterSettings.checkedStudentId);
        prefs.editor.putBoolean("checkedDOB",filterSettings.checkedDob);
        prefs.editor.putBoolean("checkedGrade",filterSettings.checkedGrade);
        prefs.editor.putBoolean("checkedAllStudents",filterSettings.showDhs);
        prefs.editor.putBoolean("checkedMedicalContact",filterSettings.checkedMedicalContact);
        prefs.editor.putBoolean("noFilter",filterSettings.showRoster);
        // The writes are committed before the result is set and the activity finishes, so the
        // caller acting on RESULT_OK finds the new values stored.
        prefs.editor.commit();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the decor view's window token so any soft keyboard still open is closed before the
        // activity leaves.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Routes home through onBackPressed so the up button also saves the filter and sets
            // the result.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
