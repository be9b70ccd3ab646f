/*
 * Lets the user pick contacts of one type in a ContactListFragment, which
 * ContactListFragment.newInstance builds from the launching intent's extras and which sits
 * directly in the content view. On leaving, the activity reads the fragment's selection and
 * returns it with RESULT_OK in the result intent created in onCreate. Back, the home arrow and the
 * done menu item, which only phones show, all end in onBackPressed.
 */
package com.telmerix.activityscheduler.dashboard.message_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;

import java.util.ArrayList;

public class SelectContactTypeActivity extends FragmentActivity {

    /**
     * Created in onCreate and filled only when the user leaves; onBackPressed relies on it being
     * non-null.
     */
    public Intent result;

    @Override
    public void onBackPressed() {
        // The fragment was placed in android.R.id.content, so it is looked up there; if none is
        // found, no result is set.
        ContactListFragment fragment = (ContactListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            Intent intent = new Intent();
            // For the address-book type nothing is added, so only RESULT_OK is returned, with no
            // extras.
            if (fragment.contactType != MobMCContactObj.ContactType.addressBookType) {
                // The "777" key is removed before the keys are collected, so it is absent from
                // data and from the fragment's own map afterwards.
                fragment.selectedKeys.remove("777");
                intent.putExtra("data", new ArrayList<String>(fragment.selectedKeys.keySet()));
                // For otherType, one item is left out of the total, so 5 items give a total_size
                // of 4; other types report the full count.
                intent.putExtra("total_size", fragment.items.size() - (fragment.contactType == MobMCContactObj.ContactType.otherType ? 1 : 0));
                intent.putExtra("data_other", fragment.addressBookIds);
                intent.putExtra("total_size_other", fragment.addressBookIndex);
            }
            // getExtras is null when nothing was put, which is the address-book case.
            if (intent.getExtras() != null) {
                this.result.putExtras(intent.getExtras());
            }

            this.setResult(Activity.RESULT_OK, this.result);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }

        this.result = new Intent();

        Fragment fragment = ContactListFragment.newInstance(getIntent().getExtras());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(android.R.id.content, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Done works the same as back and returns the selection.
        if (id == android.R.id.home || id == R.id.menu_done) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);

        // The done menu is inflated on phones only.
        if (this.getResources().getBoolean(R.bool.isTablet) == false) {
            inflater.inflate(R.menu.menu_fragment_select_contact_type, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }
}
