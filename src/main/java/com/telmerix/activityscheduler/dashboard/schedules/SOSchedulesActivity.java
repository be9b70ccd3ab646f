/*
 * Shows the schedules list by placing a SchedulesFragment, with an empty argument Bundle, into
 * this screen's container. The action bar Up button acts like Back.
 */
package com.telmerix.activityscheduler.dashboard.schedules;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;

import app.base2.BaseActivity;

import app.schedule3.SchedulesFragment;

public class SOSchedulesActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_events);

        if (getActionBar() != null)
        {
            getActionBar().setTitle(R.string.so_events);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }

        // Uses replace with the "SOScheduleFragment" tag on every onCreate, so any fragment
        // already in the container, including one restored after recreation, gives way to a fresh
        // instance.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle arguments = new Bundle();
        Fragment fragment = new SchedulesFragment();
        fragment.setArguments(arguments);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container, fragment, "SOScheduleFragment");
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Respond to the action bar's Up/Home button
        int i = item.getItemId();
        // Up runs the back behaviour first. The item is then still passed on to the base class.
        if (i == android.R.id.home)
        {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
