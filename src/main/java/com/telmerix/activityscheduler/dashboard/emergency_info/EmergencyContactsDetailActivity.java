/*
 * Hosts EmergencyContactDetailFragment, passing it the launching intent's extras as its arguments,
 * and locks phones to portrait. On first creation it adds the detail fragment and hides the
 * fragment already placed in the info container. After recreation the fragment manager restores
 * both, so neither transaction is repeated. The home/up item acts like back.
 */
package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base2.DashboardBaseActivity;

import com.telmerix.activityscheduler.R;

public class EmergencyContactsDetailActivity extends DashboardBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_emergency_contacts_detail);

        // Can be null when the intent carries no extras, in which case the fragment gets no
        // arguments.
        Bundle extras = getIntent().getExtras();

        if (savedInstanceState == null) {
            // Create new fragment and pass it arguments
            Fragment fragment = new EmergencyContactDetailFragment();
            fragment.setArguments(extras);

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.activity_emergency_contacts_detail_container, fragment);
            transaction.commit();

            FragmentManager infoFragmentManager = getSupportFragmentManager();
            FragmentTransaction infoTransaction = infoFragmentManager.beginTransaction();
            // The info fragment is looked up through the content view set above, so this must run
            // after setContentView. It is hidden in its own transaction, separate from the add.
            infoTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.activity_emergency_contacts_detail_info_container));
            infoTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
           // Back is handled here, and the call still falls through to the superclass below.
           onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
