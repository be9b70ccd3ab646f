/*
 * Hosts EditEventDetailFragment, which receives the Intent extras as its arguments, and guards
 * leaving the opponent selection screen. Back and the action bar Up button both go through
 * onBackPressed. That method refuses to leave an OpponentSelectionFragment until at least one
 * opponent is marked as home.
 */
package com.telmerix.activityscheduler.dashboard.schedules.manage;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

public class EditEventDetailActivity extends FragmentActivity
{
    @Override
    public void onBackPressed()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof OpponentSelectionFragment)
        {
            OpponentSelectionFragment osFrag = (OpponentSelectionFragment) fragment;
            osFrag.hideKeyboard();
            // Becomes true at the first opponent whose homeAway equals "home", ignoring case. An
            // empty opponent list leaves it false and blocks leaving.
            boolean pass = false;
            // one opponent has to be marked as home school
            for (MobCalendarObj.OpponentInfo info : osFrag.opponents)
            {
                if (info.homeAway.equalsIgnoreCase("home"))
                {
                    pass = true;
                    break;
                }
            }
            if (!pass)
            {
                Toast.makeText(osFrag.getActivity(), "Please select one as home school", Toast.LENGTH_LONG).show();
            }
            else super.onBackPressed();
        }
        else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event_detail);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new EditEventDetailFragment();
            fragment.setArguments(getIntent().getExtras());

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.container, fragment);
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Up is routed through onBackPressed so the home-school check also applies to it.
        if (i == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (getActionBar() != null)
        {
            // A "custom_title" extra replaces the default title.
            if (getIntent().getExtras() != null && getIntent().getExtras().getString("custom_title") != null)
                getActionBar().setTitle(getIntent().getExtras().getString("custom_title"));
            else
                getActionBar().setTitle("Event Detail");
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
    }
}
