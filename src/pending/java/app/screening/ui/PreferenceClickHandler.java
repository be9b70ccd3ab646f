package app.screening.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.b_2;
import androidx.preference.Preference;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.CustomQuestionsFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;

import fb.g_2;

/**
 * Opens CustomQuestionsFragment over R.id.settings in the parent fragment manager.
 * SettingsObserver wires kind 0 to "Arrange questions" and kind 1 to "Edit custom questions".
 */
public final class PreferenceClickHandler implements
		Preference.d_2 {
	public final int kind;
	public final ScreeningSettingsActivity.ManageQuestionsFragment fragment;

	public PreferenceClickHandler(
			ScreeningSettingsActivity.ManageQuestionsFragment manageQuestionsFragment, int kind) {
		this.kind = kind;
		this.fragment = manageQuestionsFragment;
	}

	@Override
	public final boolean b(Preference preference) {
		Fragment fragment;
		b_2 ft;
		Fragment customQuestionsFragment;
		switch (this.kind) {
		case 0:
			fragment = this.fragment;
			g_2.e(fragment, "this$0");
			FragmentManager parentFragmentManager = fragment
					.getParentFragmentManager();
			ft = new b_2(parentFragmentManager);
			Bundle args = new Bundle();
			// "mode" is the only difference between the two kinds.
			args.putInt("mode", 0);
			customQuestionsFragment = new CustomQuestionsFragment();
			customQuestionsFragment
					.setArguments(args);
			// The same transaction steps run for both kinds; only the arguments differ.
			ft.l(R.id.settings, customQuestionsFragment, null);
			ft.e(null);
			ft.f();
			return true;
		default:
			fragment = this.fragment;
			g_2.e(fragment, "this$0");
			FragmentManager parentFragmentManager2 = fragment
					.getParentFragmentManager();
			ft = new b_2(parentFragmentManager2);
			Bundle args2 = new Bundle();
			args2.putInt("mode", 1);
			customQuestionsFragment = new CustomQuestionsFragment();
			customQuestionsFragment
					.setArguments(args2);
			ft.l(R.id.settings, customQuestionsFragment, null);
			ft.e(null);
			ft.f();
			return true;
		}

	}
}
