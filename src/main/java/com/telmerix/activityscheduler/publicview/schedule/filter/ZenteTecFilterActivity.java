package com.telmerix.activityscheduler.publicview.schedule.filter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import app.schedule.filter.ZenteTecFilterChooseCategoryFragment;
import app.schedule.filter.ZenteTecFilterChooseTeamFragment;

/**
 * The public schedule filter: teams (filter_type 0, the default) or categories (filter_type 1).
 * The chosen schedules then open in the same container, with back returning to the choice.
 */
public class ZenteTecFilterActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            boolean byCategory = getIntent().getIntExtra("filter_type", 0) == 1;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, byCategory ? new ZenteTecFilterChooseCategoryFragment() : new ZenteTecFilterChooseTeamFragment())
                    .commit();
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
