/*
 * Opens CustomQuestionsFragment from the manage-questions screen when one of its preferences is
 * clicked. kind becomes the "mode" argument, 0 or 1, which is the only difference between the two
 * branches. The new fragment replaces the contents of the R.id.settings container in a back-stack
 * transaction, so Back returns to the list. Always returns true so the preference system treats
 * the click as handled.
 */
package app.screening.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.CustomQuestionsFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceClickHandler implements
		Preference.OnPreferenceClickListener {
	public final int kind;
	public final ScreeningSettingsActivity.ManageQuestionsFragment fragment;

	public PreferenceClickHandler(
			ScreeningSettingsActivity.ManageQuestionsFragment manageQuestionsFragment, int kind) {
		this.kind = kind;
		this.fragment = manageQuestionsFragment;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Fragment fragment;
		FragmentTransaction ft;
		Fragment customQuestionsFragment;
		switch (this.kind) {
		case 0:
			fragment = this.fragment;
			Intrinsics.checkNotNullParameter(fragment, "this$0");
			FragmentManager parentFragmentManager = fragment
					.getParentFragmentManager();
			ft = parentFragmentManager.beginTransaction();
			Bundle args = new Bundle();
			// Mode 0 comes from the "Arrange questions" entry that SettingsObserver adds.
			args.putInt("mode", 0);
			customQuestionsFragment = new CustomQuestionsFragment();
			customQuestionsFragment
					.setArguments(args);
			// replace swaps out whatever fragment currently sits in R.id.settings rather than
			// stacking a new one on top.
			ft.replace(R.id.settings, customQuestionsFragment, null);
			// Without the back-stack entry, Back would leave the screen rather than return to the
			// question list.
			ft.addToBackStack(null);
			ft.commit();
			return true;
		// Any kind other than 0 opens mode 1, used by the "Edit custom questions" entry.
		default:
			fragment = this.fragment;
			Intrinsics.checkNotNullParameter(fragment, "this$0");
			FragmentManager parentFragmentManager2 = fragment
					.getParentFragmentManager();
			ft = parentFragmentManager2.beginTransaction();
			Bundle args2 = new Bundle();
			args2.putInt("mode", 1);
			customQuestionsFragment = new CustomQuestionsFragment();
			customQuestionsFragment
					.setArguments(args2);
			ft.replace(R.id.settings, customQuestionsFragment, null);
			ft.addToBackStack(null);
			ft.commit();
			return true;
		}

	}
}
