/*
 * Drives the add/edit question screen from two LiveData streams, with the constructor's kind
 * choosing which one a given instance handles. Kind 0 takes the selected ScreeningSetting, asks
 * the view model to load its questions, and opens a blank yes/no question when the fragment has no
 * question id. Every other kind takes the question list and passes each question whose id matches
 * the fragment's questionId to createQuestion.
 */
package app.screening.ui;

import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.dashboard.health_screening.model.ScreeningQuestionStatus;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.model.ScreeningQuestion;
import app.model.ScreeningSetting;

public final class AddEditQuestionsObserver
		implements
		Observer {
	public final int kind;
	public final ScreeningSettingsActivity.AddEditQuestionsFragment fragment;

	public AddEditQuestionsObserver(
			ScreeningSettingsActivity.AddEditQuestionsFragment addEditQuestionsFragment, int kind) {
		this.kind = kind;
		this.fragment = addEditQuestionsFragment;
	}

	@Override
	public final void onChanged(Object obj) {
		ScreeningSettingsActivity.AddEditQuestionsFragment addEditQuestionsFragment;
		// 0 expects a ScreeningSetting, and any other kind expects a List of ScreeningQuestion.
		switch (this.kind) {
		case 0: {
			addEditQuestionsFragment = this.fragment;
			ScreeningSetting screeningSetting = (ScreeningSetting) obj;
			Intrinsics.checkNotNullParameter(addEditQuestionsFragment, "this$0");
			if (screeningSetting == null)
				return;
			final int settingId = screeningSetting.getSettingId();
			HealthScreeningViewModel viewModel = addEditQuestionsFragment.viewModel;
			if (viewModel != null) {
				viewModel
						.loadQuestions(String.valueOf(settingId));
				Integer questionId = addEditQuestionsFragment.questionId;
				// A null or -1 id creates a new question of type "boolean" with "iftrue", bound to
				// the current setting and marked active. Any other id waits for the list branch.
				if (questionId == null || questionId
						.intValue() == -1) {
					addEditQuestionsFragment.createQuestion(
							new ScreeningQuestion(-1, settingId, "", true, -1, false, true,
									"boolean",
									"iftrue", "", ScreeningQuestionStatus.active.name(), -1, -1, "", "", ""));
					return;
				}
				return;
			}
			// A null viewModel raises UninitializedPropertyAccessException, and the throw null
			// after it is unreachable.
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
			throw null;
		}
		default: {
			addEditQuestionsFragment = this.fragment;
			List list = (List) obj;
			Intrinsics.checkNotNullParameter(addEditQuestionsFragment, "this$0");
			if (list == null)
				return;
			Integer questionId = addEditQuestionsFragment.questionId;
			if (questionId == null)
				return;
			int intValue = questionId.intValue();
			if (intValue > -1) {
				// No uniqueness check is made here. A list without the id opens nothing, and two
				// entries with the same id call createQuestion twice.
				for (ScreeningQuestion screeningQuestion : (List<ScreeningQuestion>) list) {
					if (screeningQuestion.getQuestionId() == intValue) {
						addEditQuestionsFragment.createQuestion(screeningQuestion);
					}
				}
			}
			return;
		}
		}
	}
}
