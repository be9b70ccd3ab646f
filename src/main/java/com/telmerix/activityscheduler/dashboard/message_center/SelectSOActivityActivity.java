/*
 * Hosts ActivityPickerFragment for choosing activities and returns its latest choice to the
 * caller. onCreate copies the activity, school-year and season extras into the fragment's
 * arguments and installs a listener that stores each selection in two fields. Home or Done then
 * packs those fields into a result with code 200 and goes back.
 */
package com.telmerix.activityscheduler.dashboard.message_center;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telmerix.activityscheduler.R;

import java.util.ArrayList;

public class SelectSOActivityActivity extends FragmentActivity {
	/**
	 * Last values from the fragment's listener; both stay null until it fires and are returned as
	 * they stand.
	 */
	public ArrayList<String> selectedSoActivities;
	public Boolean allSoActivitiesSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Phones are locked to portrait; tablets keep any orientation.
		if(!getResources().getBoolean(R.bool.isTablet)){//isTablet
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_select_so_activity);

		if(getActionBar() != null) {
			getActionBar().setTitle(R.string.strings_activity_select_so_activity_title);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
		}

		ActivityPickerFragment callback = new ActivityPickerFragment();
        // The listener only records the choice; nothing is returned until the user leaves through
        // Home or Done.
        callback.selectionListener = new ActivityPickerFragment.OnActivitySelectedListener() {
            @Override
            public void onActivitySelected(ArrayList<String> activities, Boolean isAll) {
                selectedSoActivities = activities;
                allSoActivitiesSelected = isAll;
            }
        };

		Bundle intendeds = new Bundle();
			intendeds.putStringArrayList("bundleSOActivity", this.getIntent().getStringArrayListExtra("bundleSOActivity"));
			intendeds.putString("bundleSchoolYear", this.getIntent().getStringExtra("bundleSchoolYear"));
			intendeds.putString("bundleSeason", this.getIntent().getStringExtra("bundleSeason"));

		callback.setArguments(intendeds);

		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		// replace makes the new fragment the only one in the container, also when onCreate runs
		// again for a recreated activity.
		mFragmentTransaction.replace(R.id.activity_select_so_activity_container, callback, null);
		mFragmentTransaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);

		// The Done item is inflated here on phones only.
		if(!getResources().getBoolean(R.bool.isTablet)) {
            inflater.inflate(R.menu.menu_fragment_select_contact_type, menu);
        }

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		// Home and Done both set result code 200 with the stored selection before going back;
		// other items fall through to the superclass.
		if (itemId == android.R.id.home || itemId == R.id.menu_done) {
            Intent intent = new Intent();
			intent.putStringArrayListExtra("bundleSOActivity", selectedSoActivities);
			intent.putExtra("bundleSOActivityIsAll", allSoActivitiesSelected);
		    setResult(200, intent);
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

}
