/*
 * Hosts a SelectContactFragment for picking contacts, seeded with the bundleContact list from the
 * launching intent. On leaving, it returns result code 200 carrying the contacts and isAll fields.
 * Back and the home arrow both end in onBackPressed.
 */
package com.telmerix.activityscheduler.dashboard.message_center;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telmerix.activityscheduler.R;

import java.util.ArrayList;

public class SelectContactActivity extends FragmentActivity {
    /**
     * Returned under bundleContactIsAll; as a boxed Boolean it can be null.
     */
    public Boolean isAll;
    public ArrayList<String> contacts;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("bundleContact", this.contacts);
        intent.putExtra("bundleContactIsAll", this.isAll);

        // The result is set before super.onBackPressed finishes the activity.
        setResult(200, intent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait, while tablets keep their orientation.
        if (getResources().getBoolean(R.bool.isTablet) == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_select_contact);

        if (getActionBar() != null) {
            getActionBar().setTitle(R.string.strings_activity_select_contact_title);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }

        Fragment fragment = new SelectContactFragment();
        ((SelectContactFragment) fragment).listener = new SelectContactFragment.SelectContactListener() {};

        Bundle bundle = new Bundle();
        // Only the bundleContact list is forwarded to the fragment, and other extras are not
        // passed on.
        bundle.putStringArrayList("bundleContact", getIntent().getStringArrayListExtra("bundleContact"));
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_select_contact_container, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like back and so also returns the result.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
