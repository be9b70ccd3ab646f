/*
 * Hosts the roster list for the coop team: onCreate sets up an action bar with up navigation, then
 * places a RosterFragment into the container, flagged through its arguments as coop and not
 * public.
 */
package com.telmerix.activityscheduler.dashboard.roster;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;

import roster.RosterFragment;

/**
 * Activity showing the coop team roster
 *
 */

@SuppressWarnings("deprecation")
public class CoopRosterActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av);

        // Options bar title style
        getActionBar().setTitle("Coop Roster");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        Fragment rosterFragment = new RosterFragment();
        Bundle args             = new Bundle();

        // Only these two boolean arguments are passed: the public flag is false and the coop-team
        // flag is true.
        args.putBoolean("argsIsPublic", false);
        args.putBoolean("argsIsCoopTeam", true);

        rosterFragment.setArguments(args);

        FragmentManager shimFM  = getSupportFragmentManager();
        FragmentTransaction shimFT     = shimFM.beginTransaction();

        // Place the roster fragment into the container
        shimFT.replace(R.id.container, rosterFragment, "publicRosterFragment");

        // replace swaps out whatever fragment the container already holds, and commit schedules
        // the transaction to run on the main thread rather than running it at once.
        shimFT.commit();
    }

    /**
     * Properly go back one screen on the back press
     */
    @Override
    public boolean onNavigateUp() {
        // Up navigation runs the back behavior first and then also lets the framework handle up.
        onBackPressed();
        return super.onNavigateUp();
    }
}
