package app.screening.ui;

import androidx.fragment.app.FragmentManager;

import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;

import fb.g_2;

/**
 * Back-stack callback for the settings activity.
 */
public final class ScreeningSettingsBackStackListener
		implements
		FragmentManager.m_2 {
	public final ScreeningSettingsActivity activity;

	public ScreeningSettingsBackStackListener(
			ScreeningSettingsActivity screeningSettingsActivity) {
		this.activity = screeningSettingsActivity;
	}

	@Override
	public final void w() {
		ScreeningSettingsActivity screeningSettingsActivity = this.activity;
		g_2.e(screeningSettingsActivity,
						"this$0");
		// Restore the title once the back stack is empty again
		if (screeningSettingsActivity.getSupportFragmentManager().J() == 0) {
			e.a_2 actionBar = screeningSettingsActivity
					.G();
			// With no action bar, the title is left unchanged.
			if (actionBar != null) {
				actionBar.q("Daily Health Screening Settings");
			}
		}
	}
}
