/*
 * Hosts either the reports menu or the attendance screen in R.id.container, chosen from the
 * launching intent's extras, which are passed on as the fragment's arguments. A content_type of 1
 * picks ReportsFragment; any other value, or no extras at all, picks AttendanceFragment2. Back
 * navigation hides the soft keyboard first. When the activity was started to open one report card
 * directly and only that card's screen remains on the back stack, back finishes the activity
 * instead of returning to the menu. The action bar home button goes through the same back path.
 */
package com.telmerix.activityscheduler.dashboard.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;

import attendance2.AttendanceFragment2;

public class AttendanceReportActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_atttendance_reports);
        Fragment subFragment;
        // With no extras the condition is false, so a plain launch (for example from a jump-mode
        // click without arguments) shows the attendance screen.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().getInt("content_type", 0) == 1) {
            subFragment = new ReportsFragment();
            subFragment.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, subFragment, "reportsFragment");
            fragmentTransaction.commit();
        }
        else {
            subFragment = new AttendanceFragment2();
            subFragment.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, subFragment, "attendanceFragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {

        hideKeyboard();

        // A nonzero jump_start_id means ReportsFragment clicked a card on arrival, and that card's
        // screen is the single back-stack entry; popping it would reveal the reports menu, so the
        // activity is closed instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1 &&
                getIntent().getExtras() != null &&
                getIntent().getExtras().getInt("jump_start_id", 0) != 0) {
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home is routed through onBackPressed, so the jump-start rule above applies to the up
        // button too.
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            onBackPressed();
        }

        // The superclass result is returned even after home was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so no particular focused view
     * has to be found.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
