package com.telmerix.activityscheduler.publicview.schedule.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.publicview.schedule.filter.ZenteTecFilterActivity;

import app.subscribe.SubscribeToSchedulesFragment;

import zentetec.ScheduleMenuFragment;

/**
 * The public schedule's tools: view schedules (team filter), view by type (category filter) and
 * choose date. Choosing a date returns result 200, on which the schedule reloads and reopens its
 * date picker. Subscribe to schedules reopens this activity with EXTRA_SUBSCRIBE, which hosts the
 * subscribe form and then its instructions.
 */
public class ZenteTecToolsActivity extends FragmentActivity implements ScheduleMenuFragment.OnMenuClickListener {
    public static final int RESULT_RELOAD = 200;
    public static final String EXTRA_SUBSCRIBE = "subscribe";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_SUBSCRIBE, false)) {
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.zentetec_subscribe_activity_subscribe_container);
            setContentView(container);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(container.getId(), new SubscribeToSchedulesFragment()).commit();
            }
            return;
        }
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
        fragment.adapter.addItem(R.drawable.icon_feed, getString(R.string.subscribe_to_schedules));
    }

    @Override
    public void onMenuClick(AdapterView<?> parent, View v, int position, long id) {
        if (position < 2) {
            Intent intent = new Intent(this, ZenteTecFilterActivity.class);
            intent.putExtra("filter_type", position);
            startActivity(intent);
        } else if (position == 2) {
            setResult(RESULT_RELOAD);
            finish();
        } else {
            startActivity(new Intent(this, ZenteTecToolsActivity.class).putExtra(EXTRA_SUBSCRIBE, true));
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
