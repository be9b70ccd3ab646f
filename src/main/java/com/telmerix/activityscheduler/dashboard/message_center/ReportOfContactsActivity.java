package com.telmerix.activityscheduler.dashboard.message_center;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.contacts.ReportOfContactsFragment;

import com.telmerix.activityscheduler.R;

/**
 * Shows the contacts report of the message center selection (the extras of MessageCenterFragment.openReport) in a ReportOfContactsFragment; tablets get the detail pane the fragment fills.
 */
public class ReportOfContactsActivity extends FragmentActivity {

    private static final String KEY_LIST_ID = "report_of_contacts_list_id";

    private int listId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-tablet devices are locked to portrait.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The list fills the screen; tablets add the detail pane the fragment writes contact details
        // into (R.id.activity_report_of_contacts_containerDetail), twice as wide as the list.
        LinearLayout root = new LinearLayout(this);
        FrameLayout list = new FrameLayout(this);
        list.setId(savedInstanceState != null ? savedInstanceState.getInt(KEY_LIST_ID) : View.generateViewId());
        root.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if (getResources().getBoolean(R.bool.isTablet)) {
            FrameLayout detail = new FrameLayout(this);
            detail.setId(R.id.activity_report_of_contacts_containerDetail);
            root.addView(detail, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        }
        setContentView(root);
        int containerId = list.getId();
        listId = containerId;

        if (getActionBar() != null) {
            getActionBar().setTitle("Contacts");
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Fragment fragment = new ReportOfContactsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LIST_ID, listId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so it behaves the same as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
