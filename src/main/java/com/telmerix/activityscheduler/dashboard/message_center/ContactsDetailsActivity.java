/*
 * Shows one contact's details. It copies eleven string extras from the launching intent, under
 * identical keys, into the arguments of a ContactDetailsFragment placed in the layout container.
 * It returns no result, and the home arrow simply goes back.
 */
package com.telmerix.activityscheduler.dashboard.message_center;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.contacts.ContactDetailsFragment;

import com.telmerix.activityscheduler.R;

public class ContactsDetailsActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait, while tablets keep their orientation.
        if (getResources().getBoolean(R.bool.isTablet) == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_contacts_details);

        if (getActionBar() != null) {
            getActionBar().setTitle(R.string.strings_activity_contacts_details_title);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }

        Fragment fragment = new ContactDetailsFragment();

        // Only these eleven keys reach the fragment, and other extras on the intent are dropped. A
        // key the intent lacks is stored as null.
        Bundle bundle = new Bundle();
        bundle.putString("bundleImage", getIntent().getStringExtra("bundleImage"));
        bundle.putString("bundleName", getIntent().getStringExtra("bundleName"));
        bundle.putString("bundleCompany", getIntent().getStringExtra("bundleCompany"));
        bundle.putString("bundleState", getIntent().getStringExtra("bundleState"));
        bundle.putString("bundleAddress1", getIntent().getStringExtra("bundleAddress1"));
        bundle.putString("bundleAddress2", getIntent().getStringExtra("bundleAddress2"));
        bundle.putString("bundleHomePhone", getIntent().getStringExtra("bundleHomePhone"));
        bundle.putString("bundleWorkPhone", getIntent().getStringExtra("bundleWorkPhone"));
        bundle.putString("bundleCellPhone", getIntent().getStringExtra("bundleCellPhone"));
        bundle.putString("bundleEmail1", getIntent().getStringExtra("bundleEmail1"));
        bundle.putString("bundleEmail2", getIntent().getStringExtra("bundleEmail2"));
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before adding this one.
        fragmentTransaction.replace(R.id.activity_contacts_details_container, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves the same as back.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
