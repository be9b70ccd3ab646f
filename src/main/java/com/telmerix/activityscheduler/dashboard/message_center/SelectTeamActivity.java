/*
 * Keeps the team selection across activity recreation: onSaveInstanceState stores the last
 * selection and flag, and onCreate restores them, reuses the fragment already in the container and
 * puts the kept teams into its arguments. A fresh fragment is added only on first creation, with
 * the team, school-year and season extras as its arguments. Each onCreate installs a new listener
 * on the fragment, so selections land in this activity's fields, which Home or Done return with
 * result code 200.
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

/**
 * Hosts TeamPickerFragment and hands its latest selection back to the caller when the user leaves
 * through Home or Done.
 */
public class SelectTeamActivity extends FragmentActivity {
	/**
	 * Latest selection from the listener, or the saved values after recreation; null until either
	 * supplies them.
	 */
	public ArrayList<String> selectedTeams;
	public Boolean allTeamsSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(!getResources().getBoolean(R.bool.isTablet)){//isTablet
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_select_team);

		if(getActionBar() != null) {
			getActionBar().setTitle(R.string.strings_activity_select_team_title);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
		}

		// Restored before the listener is set, so a recreated activity can still return what was
		// chosen before.
		if (savedInstanceState != null) {
			selectedTeams = savedInstanceState.getStringArrayList("selectedTeams");
			// The flag is read with getSerializable, which gives back a saved null as null.
			allTeamsSelected = (Boolean) savedInstanceState.getSerializable("allTeamsSelected");
		}

		// After recreation the fragment manager has already restored the fragment in the
		// container; reusing it avoids stacking a second one.
		TeamPickerFragment restored = (TeamPickerFragment) getSupportFragmentManager().findFragmentById(R.id.activity_select_team_container);
		TeamPickerFragment callback = restored != null ? restored : new TeamPickerFragment();
		// The restored fragment builds its checks from its arguments, so they get the kept selection.
		if (restored != null && selectedTeams != null) restored.getArguments().putStringArrayList("bundleTeam", selectedTeams);
        // Set on both new and restored fragments, so selections reach this activity instance's
        // fields.
        callback.selectionListener = new TeamPickerFragment.OnTeamsChangedListener() {
            @Override
            public void onTeamsSelected(ArrayList<String> teamlist, Boolean isAll) {
                selectedTeams = teamlist;
                allTeamsSelected = isAll;
            }
        };

		// These arguments are applied only to a fresh fragment; a restored one keeps its own.
		Bundle intendeds = new Bundle();
			intendeds.putStringArrayList("bundleTeam", this.getIntent().getStringArrayListExtra("bundleTeam"));
			intendeds.putString("bundleSchoolYear", this.getIntent().getStringExtra("bundleSchoolYear"));
			intendeds.putString("bundleSeason", this.getIntent().getStringExtra("bundleSeason"));

		if (restored == null) {
			callback.setArguments(intendeds);

			FragmentManager mFragmentManager = getSupportFragmentManager();
			FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.activity_select_team_container, callback, null);
			mFragmentTransaction.commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both fields are saved even when null, and onCreate reads them back.
		outState.putStringArrayList("selectedTeams", selectedTeams);
		outState.putSerializable("allTeamsSelected", allTeamsSelected);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);

		// The Done item is inflated on phones only.
		if(!getResources().getBoolean(R.bool.isTablet)) {
            inflater.inflate(R.menu.menu_fragment_select_contact_type, menu);
        }

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		// Home and Done return the stored teams and the all-teams flag with result code 200, then
		// go back.
		if (itemId == android.R.id.home || itemId == R.id.menu_done) {
            Intent intent = new Intent();
			intent.putStringArrayListExtra("bundleTeam", selectedTeams);
			intent.putExtra("bundleTeamIsAll", allTeamsSelected);
		    setResult(200, intent);
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

}
