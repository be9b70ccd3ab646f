/*
 * Hosts SelectSeasonFragment and returns a chosen season range. The fragment's listener fills the
 * two-slot seasonRange and then goes back at once. onBackPressed sets result code 200 with the
 * range only when both ends are present, so backing out before choosing returns no result data.
 */
package com.telmerix.activityscheduler.dashboard.message_center;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telmerix.activityscheduler.R;

public class SelectSeasonActivity extends FragmentActivity {
	/**
	 * Start in slot 0 and end in slot 1; created empty in onCreate and filled only by the
	 * fragment's listener.
	 */
	public String[] seasonRange;

	@Override
    public void onBackPressed() {
	
		// With either end null no result is set, so the caller gets the activity's default result.
		if(seasonRange[0]!= null && seasonRange[1]!=null){
			Intent data = new Intent();
			data.putExtra("bundleSeason", seasonRange); // can use bundle for multiple values
			setResult(200, data);
		}
		super.onBackPressed();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(!getResources().getBoolean(R.bool.isTablet)){//isTablet
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_select_season);

		if(getActionBar() != null) {
			getActionBar().setTitle(getString(R.string.strings_activity_select_season_title));
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
		}
		seasonRange = new String[2];
		SelectSeasonFragment callback = new SelectSeasonFragment();
        callback.selectionListener = new SelectSeasonFragment.OnSeasonSelectedListener() {
            @Override
            public void onSeasonSelected(String start, String end) {
              seasonRange[0] = start;
              seasonRange[1] = end;
              // Picking a range closes the screen straight away through the same back path that
              // sets the result.
              SelectSeasonActivity.this.onBackPressed();

            }
        };
		Bundle intendeds = new Bundle();
		intendeds.putStringArray("bundleSeason", this.getIntent().getStringArrayExtra("bundleSeason"));
		intendeds.putString("bundleSchoolYear", this.getIntent().getStringExtra("bundleSchoolYear"));

		callback.setArguments(intendeds);
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.activity_select_season_container, callback, null);
		mFragmentTransaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		// Home goes through onBackPressed, so it sets the same result as the back key.
		if (itemId == android.R.id.home) {
			this.onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

}
