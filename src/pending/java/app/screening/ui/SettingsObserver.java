package app.screening.ui;

import androidx.lifecycle.y_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;

import java.util.List;

import app.dispatch.TypedCallback;
import fb.g_2;
import mb.h_2;
import model.ScreeningQuestion;
import app.model.ScreeningSetting;

/**
 * Kind 0 rebuilds the question preferences from a list; any other kind reloads questions when the
 * setting arrives.
 */
public final class SettingsObserver implements y_2 {
	public final int kind;
	public final ScreeningSettingsActivity.ManageQuestionsFragment fragment;

	public SettingsObserver(ScreeningSettingsActivity.ManageQuestionsFragment manageQuestionsFragment, int kind) {
		this.kind = kind;
		this.fragment = manageQuestionsFragment;
	}

	@Override
	public final void d(Object obj) {
		ScreeningSettingsActivity.ManageQuestionsFragment fragment;
		switch (this.kind) {
		case 0: {
			fragment = this.fragment;
			List list = (List) obj;
			g_2.e(fragment, "this$0");
			// A null list leaves the existing preferences as they are.
			if (list != null) {
				PreferenceGroup symPref = (PreferenceCategory) fragment.g.g
						.Z("symptom_category");
				PreferenceGroup ctmPref = (PreferenceCategory) fragment.g.g
						.Z("custom_category");
				if (symPref != null) {
					symPref.c0();
				}
				if (ctmPref != null) {
					ctmPref.c0();
				}
				for (ScreeningQuestion screeningQuestion : (List<ScreeningQuestion>) list) {
					Preference preference;
					// "message" questions get a plain preference without a change callback. All
					// others get a switch seeded from isEnabled.
					if (g_2.a(screeningQuestion.getType(), "message")) {
						preference = new Preference(fragment.getContext());
						// Each preference key is the question id as a string.
						preference.Q(String.valueOf(screeningQuestion.getQuestionId()));
					} else {
						SwitchPreferenceCompat switchPref = new SwitchPreferenceCompat(fragment.getContext(),
								null);
						preference = switchPref;
						preference.Q(String.valueOf(screeningQuestion.getQuestionId()));
						switchPref.Z(screeningQuestion.isEnabled());
						preference.j = new TypedCallback(screeningQuestion, fragment);
					}
					preference.S(false);
					preference.U(screeningQuestion.getText());
					preference.T(screeningQuestion.getInstructions());
					// Custom questions have a code starting with "CTM"
					if (h_2.z(screeningQuestion.getCode(), "CTM", false, 2)) {
						// A missing category means its preferences are built but never attached.
						if (ctmPref != null) {
							ctmPref.Y(preference);
						}
						continue;
					}
					if (symPref != null) {
						symPref.Y(preference);
					}
				}
				// The action entries are added after the questions, so they always come last in
				// each category.
				Preference arrangePref = new Preference(fragment.getContext());
				arrangePref.Q("edit_sym_question");
				arrangePref.U("Arrange questions");
				// Kind 0 opens CustomQuestionsFragment in mode 0, and kind 1 (below) in mode 1.
				arrangePref.k = new PreferenceClickHandler(fragment, 0);
				if (symPref != null) {
					symPref.Y(arrangePref);
				}
				Preference editCustomPref = new Preference(fragment.getContext());
				editCustomPref.Q("edit_ctm_question");
				editCustomPref.U("Edit custom questions");
				editCustomPref.k = new PreferenceClickHandler(fragment, 1);
				if (ctmPref != null) {
					ctmPref.Y(editCustomPref);
				}
			}
			return;
		}
		default: {
			fragment = this.fragment;
			ScreeningSetting screeningSetting = (ScreeningSetting) obj;
			g_2.e(fragment, "this$0");
			if (screeningSetting != null) {
				int settingId = screeningSetting
						.getSettingId();
				HealthScreeningViewModel viewModel = fragment.viewModel;
				// A null setting is ignored, but a missing view model always ends in a throw.
				if (viewModel == null) {
					g_2.j("viewModel");
					throw null;
				}
				viewModel
						.loadQuestions(String.valueOf(settingId));
			}
			return;
		}
		}
	}
}
