/*
 * Builds and refreshes the manage-questions preference screen from LiveData, with the
 * constructor's kind choosing which stream an instance observes. Any kind other than 0 receives
 * the selected ScreeningSetting and asks the fragment's view model to load its questions. Kind 0
 * receives the resulting question list and rebuilds the "symptom_category" and "custom_category"
 * groups from it. It then appends entries that open CustomQuestionsFragment through
 * PreferenceClickHandler. Toggle changes are handed to TypedCallback with the question and
 * fragment.
 */
package app.screening.ui;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;

import java.util.List;

import app.dispatch.TypedCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.model.ScreeningQuestion;
import app.model.ScreeningSetting;

public final class SettingsObserver implements Observer {
	public final int kind;
	public final ScreeningSettingsActivity.ManageQuestionsFragment fragment;

	public SettingsObserver(ScreeningSettingsActivity.ManageQuestionsFragment manageQuestionsFragment, int kind) {
		this.kind = kind;
		this.fragment = manageQuestionsFragment;
	}

	@Override
	public final void onChanged(Object obj) {
		ScreeningSettingsActivity.ManageQuestionsFragment fragment;
		// 0 expects a List of ScreeningQuestion, and any other kind expects a ScreeningSetting.
		switch (this.kind) {
		case 0: {
			fragment = this.fragment;
			List list = (List) obj;
			Intrinsics.checkNotNullParameter(fragment, "this$0");
			if (list != null) {
				PreferenceGroup symPref = (PreferenceCategory) fragment.getPreferenceScreen()
						.findPreference("symptom_category");
				PreferenceGroup ctmPref = (PreferenceCategory) fragment.getPreferenceScreen()
						.findPreference("custom_category");
				// Clearing first makes each new list replace the old rows rather than append to
				// them.
				if (symPref != null) {
					symPref.removeAll();
				}
				if (ctmPref != null) {
					ctmPref.removeAll();
				}
				for (ScreeningQuestion screeningQuestion : (List<ScreeningQuestion>) list) {
					Preference preference;
					// Message questions become plain rows with no toggle. Every other type becomes
					// a switch whose checked state starts from isEnabled. Each row's key is the
					// question id as text, so id 12 becomes "12".
					if (Intrinsics.areEqual(screeningQuestion.getType(), "message")) {
						preference = new Preference(fragment.getContext());
						preference.setKey(String.valueOf(screeningQuestion.getQuestionId()));
					} else {
						SwitchPreferenceCompat switchPref = new SwitchPreferenceCompat(fragment.getContext(),
								null);
						preference = switchPref;
						preference.setKey(String.valueOf(screeningQuestion.getQuestionId()));
						switchPref.setChecked(screeningQuestion.isEnabled());
						preference.setOnPreferenceChangeListener(new TypedCallback(screeningQuestion, fragment));
					}
					preference.setSingleLineTitle(false);
					preference.setTitle(screeningQuestion.getText());
					preference.setSummary(screeningQuestion.getInstructions());
					// Custom questions have a code starting with "CTM"
					if (StringsKt.startsWith(screeningQuestion.getCode(), "CTM", false)) {
						if (ctmPref != null) {
							ctmPref.addPreference(preference);
						}
						continue;
					}
					if (symPref != null) {
						symPref.addPreference(preference);
					}
				}
				// Added after the question loop so the entry sits last in the symptom group. Its
				// handler opens mode 0.
				Preference arrangePref = new Preference(fragment.getContext());
				arrangePref.setKey("edit_sym_question");
				arrangePref.setTitle("Arrange questions");
				arrangePref.setOnPreferenceClickListener(new PreferenceClickHandler(fragment, 0));
				if (symPref != null) {
					symPref.addPreference(arrangePref);
				}
				// Last entry of the custom group, which opens CustomQuestionsFragment in mode 1.
				Preference editCustomPref = new Preference(fragment.getContext());
				editCustomPref.setKey("edit_ctm_question");
				editCustomPref.setTitle("Edit custom questions");
				editCustomPref.setOnPreferenceClickListener(new PreferenceClickHandler(fragment, 1));
				if (ctmPref != null) {
					ctmPref.addPreference(editCustomPref);
				}
			}
			return;
		}
		default: {
			fragment = this.fragment;
			ScreeningSetting screeningSetting = (ScreeningSetting) obj;
			Intrinsics.checkNotNullParameter(fragment, "this$0");
			// A null setting loads nothing, and a null viewModel throws
			// UninitializedPropertyAccessException.
			if (screeningSetting != null) {
				int settingId = screeningSetting
						.getSettingId();
				HealthScreeningViewModel viewModel = fragment.viewModel;
				if (viewModel == null) {
					Intrinsics.throwUninitializedPropertyAccessException("viewModel");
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
