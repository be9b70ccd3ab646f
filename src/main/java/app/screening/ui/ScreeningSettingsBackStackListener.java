/*
 * Restores the settings screen's action bar title whenever its fragment back stack becomes empty.
 * This happens, for example, after Back pops the CustomQuestionsFragment transaction added by
 * PreferenceClickHandler. Deeper back-stack levels are left untouched, so any title set by a
 * pushed fragment stays until the stack is empty.
 */
package app.screening.ui;

import androidx.fragment.app.FragmentManager;

import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScreeningSettingsBackStackListener
		implements
		FragmentManager.OnBackStackChangedListener {
	public final ScreeningSettingsActivity activity;

	public ScreeningSettingsBackStackListener(
			ScreeningSettingsActivity screeningSettingsActivity) {
		this.activity = screeningSettingsActivity;
	}

	@Override
	public final void onBackStackChanged() {
		ScreeningSettingsActivity screeningSettingsActivity = this.activity;
		Intrinsics.checkNotNullParameter(screeningSettingsActivity,
						"this$0");
		// Restore the title once the back stack is empty again
		if (screeningSettingsActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
			androidx.appcompat.app.ActionBar actionBar = screeningSettingsActivity
					.getSupportActionBar();
			// getSupportActionBar returns null when the activity has no support action bar, and
			// then no title is set.
			if (actionBar != null) {
				actionBar.setTitle("Daily Health Screening Settings");
			}
		}
	}
}
