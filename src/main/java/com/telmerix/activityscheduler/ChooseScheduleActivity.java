package com.telmerix.activityscheduler;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.ChooseScheduleFragment;

/**
 * Hosts the schedule (team) picker. The intent extras (paramsBundleFrom..., from_login) become the
 * fragment's arguments; the fragment returns its pick with setResult and finishes.
 */
public class ChooseScheduleActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new ChooseScheduleFragment();
            Bundle arguments = getIntent().getExtras();
            fragment.setArguments(arguments != null ? arguments : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
