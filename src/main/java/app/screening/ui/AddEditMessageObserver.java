/*
 * Drives the add/edit message screen from two LiveData streams, with the constructor's kind
 * choosing which one a given instance handles. Kind 0 receives the chosen ScreeningSetting and
 * asks the fragment's view model to load that setting's questions. When the fragment has no
 * question id, kind 0 also opens a blank message. Every other kind receives a list of questions
 * and opens the one whose id equals the fragment's questionId. Both paths end in
 * fragment.createMessage and share only the fragment's viewModel and questionId.
 */
package app.screening.ui;

import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.dashboard.health_screening.model.ScreeningQuestionStatus;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;

import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import app.model.ScreeningQuestion;
import app.model.ScreeningSetting;

public final class AddEditMessageObserver implements Observer {
	public final int kind;
	public final ScreeningSettingsActivity.AddEditMessageFragment fragment;

	public AddEditMessageObserver(ScreeningSettingsActivity.AddEditMessageFragment addEditMessageFragment,
			int kind) {
		this.kind = kind;
		this.fragment = addEditMessageFragment;
	}

	@Override
	public final void onChanged(Object obj) {
		// kind is fixed at construction: 0 means obj is a ScreeningSetting, and any other value
		// means obj is a List of ScreeningQuestion.
		switch (this.kind) {
		case 0: {
			ScreeningSettingsActivity.AddEditMessageFragment fragment = this.fragment;
			ScreeningSetting screeningSetting = (ScreeningSetting) obj;
			Intrinsics.checkNotNullParameter(fragment, "this$0");
			if (screeningSetting == null)
				return;
			final int settingId = screeningSetting
					.getSettingId();
			HealthScreeningViewModel viewModel = fragment.viewModel;
			if (viewModel != null) {
				viewModel
						.loadQuestions(String.valueOf(settingId));
				Integer questionId = fragment.questionId;
				// A null id or -1 means a new message. For setting 7, the blank question has id
				// -1, setting 7, type "message" and active status. An existing id just returns
				// here and is opened later by the list branch.
				if (questionId == null || questionId
						.intValue() == -1) {
					fragment.createMessage(
							new ScreeningQuestion(-1, settingId, "", true, -1, false, false, "message",
									"", "", ScreeningQuestionStatus.active.name(), -1, -1, "", "", ""));
					return;
				}
				return;
			}
			// A null viewModel raises UninitializedPropertyAccessException, and the following
			// throw is never reached.
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
			throw null;
		}
		default: {
			ScreeningSettingsActivity.AddEditMessageFragment fragment = this.fragment;
			List list = (List) obj;
			Intrinsics.checkNotNullParameter(fragment, "this$0");
			Integer questionId = fragment.questionId;
			if (questionId == null)
				return;
			int intValue = questionId.intValue();
			// Only ids of 0 or more are looked up, so -1 (new message) and a null list do nothing
			// here.
			if (intValue > -1 && list != null) {
				// Exactly one question must carry the id
				Object match = null;
				boolean found = false;
				for (Object element : list) {
					ScreeningQuestion screeningQuestion = (ScreeningQuestion) element;
					if (screeningQuestion.getQuestionId() == intValue) {
						if (found) {
							throw new IllegalArgumentException("Collection contains more than one matching element.");
						}
						match = element;
						found = true;
					}
				}
				// For id 5, the list [3, 5, 8] opens question 5, while [3, 8] throws
				// NoSuchElementException and [5, 5] throws IllegalArgumentException.
				if (!found) {
					throw new NoSuchElementException("Collection contains no element matching the predicate.");
				}
				fragment.createMessage((ScreeningQuestion) match);
				return;
			}
			return;
		}
		}
	}
}
