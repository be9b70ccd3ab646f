package com.telmerix.activityscheduler;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.ChooseScheduleFragment;
import app.prefs.ScheduleSettings;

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

    /**
     * From the launcher's login route (from_login: signed in, no team stored yet) the user goes on to the admin
     * dashboard once a team is stored, as the launcher does for a stored team.
     */
    @Override
    public void finish() {
        if (getIntent().getBooleanExtra("from_login", false) && !new ScheduleSettings(this).getScheduleId().isEmpty()) {
            startActivity(new Intent(this, DashboardActivity.class));
        }
        super.finish();
    }

    /** The fragment finds its search item in this menu (shown once the list has loaded). */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setup, menu);
        menu.findItem(R.id.setup_action_refresh).setVisible(false);
        return true;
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
