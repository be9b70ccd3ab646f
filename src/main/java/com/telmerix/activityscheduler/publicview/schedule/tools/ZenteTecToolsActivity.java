package com.telmerix.activityscheduler.publicview.schedule.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.telmerix.activityscheduler.publicview.schedule.filter.ZenteTecFilterActivity;

import zentetec.ScheduleMenuFragment;

/**
 * The public schedule's tools: view schedules (team filter), view by type (category filter) and
 * choose date. Choosing a date returns result 200, on which the schedule reloads and reopens its
 * date picker.
 */
public class ZenteTecToolsActivity extends FragmentActivity implements ScheduleMenuFragment.OnMenuClickListener {
    public static final int RESULT_RELOAD = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScheduleMenuFragment fragment;
        if (savedInstanceState == null) {
            fragment = new ScheduleMenuFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("enable_category", true);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        } else {
            fragment = (ScheduleMenuFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        fragment.listener = this;
    }

    @Override
    public void onMenuClick(AdapterView<?> parent, View v, int position, long id) {
        if (position < 2) {
            Intent intent = new Intent(this, ZenteTecFilterActivity.class);
            intent.putExtra("filter_type", position);
            startActivity(intent);
        } else {
            setResult(RESULT_RELOAD);
            finish();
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
