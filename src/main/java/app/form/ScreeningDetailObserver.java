/*
 * Reacts to LiveData updates for the screening detail fragment, and the mode chosen at
 * construction decides how each update is read. In mode 0 a screening setting turns on the shared
 * loading flag and asks the repository for that setting's questions and for the blacklist, using
 * ids taken from the currently selected school. In any other mode a pair of a screening entry and
 * its question list rebuilds the whole preference screen. The rebuilt screen has a profile panel,
 * a cleared switch, a comment field, a temperature picker when the answers include one, and
 * Symptom and Question categories holding one field per answer. Save and block buttons follow, and
 * the fragment's change flags are reset at the end. Both branches read the fragment's actViewModel
 * and viewModel, so these must be initialized before any update arrives.
 */
package app.form;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FloatEditTextPreference;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.RedSwitchPreferenceCompat;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SaveButtonPreference;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.TempPickerPreference;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.BlockDialogOpener;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ProfilePanelPreference;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.SaveDialogOpener;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDetailFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.TwoWaySwitchPreference;
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository;

import app.callbacks.CallbackDispatcher;
import app.model.BlacklistEntry;
import app.model.GradeInfo;
import app.model.School2;
import app.model.ScreeningAnswer;
import app.model.ScreeningEntry;
import app.model.ScreeningQuestion;
import app.model.ScreeningSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

/**
 * Implements the raw Observer, so onChanged receives a plain Object and casts it to the type that
 * the mode selects.
 */
public final class ScreeningDetailObserver implements androidx.lifecycle.Observer {
    /**
     * Selects the branch in onChanged: 0 treats each update as a ScreeningSetting, and every other
     * value treats it as a Pair of an entry and a question list.
     */
    public final int mode;
    /**
     * Fragment whose view models, preference screen and change flags both branches read and write.
     */
    public final ScreeningDetailFragment fragment;

    /**
     * Only stores its arguments and reads nothing from the fragment, so the fragment's view models
     * may still be uninitialized when the observer is built.
     */
    public ScreeningDetailObserver(ScreeningDetailFragment screeningDetailFragment, int mode) {
        this.mode = mode;
        this.fragment = screeningDetailFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ScreeningDetailFragment screeningDetailFragment = this.fragment;
        switch (this.mode) {
            case 0: {
                ScreeningSetting screeningSetting = (ScreeningSetting) obj;
                // Fails with an exception at once if the observer was built without a fragment,
                // before any view model is touched.
                Intrinsics.checkNotNullParameter(screeningDetailFragment, "this$0");
                if (screeningSetting != null) {
                    // Only the setting's numeric id is used; it is sent as its decimal string, so
                    // id 12 becomes "12".
                    int settingId = screeningSetting.getSettingId();
                    ReportFormViewModel actViewModel = screeningDetailFragment.actViewModel;
                    // Every access to actViewModel or viewModel is guarded this way: the Kotlin
                    // helper throws UninitializedPropertyAccessException naming the property, and
                    // the throw after it only ends the path.
                    if (actViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    // The loading flag is set before the setting's questions are requested.
                    actViewModel.loading.setValue(Boolean.TRUE);
                    ScreeningDetailViewModel screeningDetailViewModel = screeningDetailFragment.viewModel;
                    if (screeningDetailViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    String settingIdText = String.valueOf(settingId);
                    ReportFormViewModel actViewModel2 = screeningDetailFragment.actViewModel;
                    if (actViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 selection = actViewModel2.selectedSchool.getValue();
                    // The first id string comes from getConferenceId and the second from
                    // getSchoolId; both are null when no school is selected, and a conference id
                    // of 42 is sent as "42".
                    String schoolId = selection != null ? Long.valueOf(selection.getConferenceId()).toString() : null;
                    ReportFormViewModel actViewModel3 = screeningDetailFragment.actViewModel;
                    if (actViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 selection2 = actViewModel3.selectedSchool.getValue();
                    String districtId = selection2 != null ? Long.valueOf(selection2.getSchoolId()).toString() : null;
                    // The callback sets the loading flag back to false whatever the loaded value
                    // is, so the flag set above is turned off whether or not the questions loaded.
                    kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> callback = loaded -> { screeningDetailFragment.actViewModel.loading.setValue(Boolean.FALSE); return kotlin.Unit.INSTANCE; };
                    // Arguments go in this order: setting id text, an empty string, then the two
                    // id strings; the callback above is the only place this branch clears the
                    // loading flag.
                    screeningDetailViewModel.repository.loadDHSQuestions(settingIdText, "", schoolId, districtId, callback);
                    ScreeningDetailViewModel screeningDetailViewModel2 = screeningDetailFragment.viewModel;
                    if (screeningDetailViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    ReportFormViewModel actViewModel4 = screeningDetailFragment.actViewModel;
                    if (actViewModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    // The selection is read again after loadDHSQuestions returns, so the reload uses
                    // the school selected at that moment.
                    School2 selection3 = actViewModel4.selectedSchool.getValue();
                    String schoolId2 = selection3 != null ? Long.valueOf(selection3.getConferenceId()).toString() : null;
                    ReportFormViewModel actViewModel5 = screeningDetailFragment.actViewModel;
                    if (actViewModel5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 selection4 = actViewModel5.selectedSchool.getValue();
                    String districtId2 = selection4 != null ? Long.valueOf(selection4.getSchoolId()).toString() : null;
                    // The reload is issued right after loadDHSQuestions returns, not from its
                    // callback.
                    screeningDetailViewModel2.repository.getBlacklist("", schoolId2, districtId2, done -> kotlin.Unit.INSTANCE);
                }
                return;
            }
            default: {
                // The pair carries the entry first and the full question list second; the list is
                // iterated for every answer below, so a null list would throw.
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(screeningDetailFragment, "this$0");
                if (pair != null) {
                    ScreeningEntry screeningEntry = (ScreeningEntry) pair.getFirst();
                    List list = (List) pair.getSecond();
                    // Stored preference values are wiped before the screen is emptied, so each
                    // preference added below starts from a default taken from this entry, not from
                    // a value saved while an earlier entry was shown.
                    screeningDetailFragment.getPreferenceManager().getSharedPreferences().edit().clear().apply();
                    // The whole screen is rebuilt on each update, and nothing from the previous
                    // form is kept.
                    screeningDetailFragment.getPreferenceScreen().removeAll();
                    ProfilePanelPreference profilePanelPreference = new ProfilePanelPreference(screeningDetailFragment.requireContext());
                    // The order values set in this method lay out the form: profile 0, cleared
                    // switch 1, temperature picker 2, comment 3, symptom category 4, question
                    // category 5, save button 6, block button 7.
                    profilePanelPreference.setKey("profile_pane");
                    profilePanelPreference.setOrder(0);
                    Object[] objArr = new Object[2];
                    objArr[0] = screeningEntry.getFirstName();
                    objArr[1] = screeningEntry.getLastName();
                    // The full name is the first and last name joined by a single space.
                    String format = String.format("%s %s", Arrays.copyOf(objArr, 2));
                    Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                    profilePanelPreference.setName(format);
                    Integer gradeNumber = screeningEntry.getGrade();
                    String gradeText;
                    // A numeric grade wins, so grade 10 shows as "10"; only a null grade falls
                    // back to the grade info name, and with neither present the grade stays null.
                    if (gradeNumber == null || (gradeText = gradeNumber.toString()) == null) {
                        GradeInfo gradeInfo = screeningEntry.getGradeInfo();
                        if (gradeInfo != null) {
                            gradeText = gradeInfo.getName();
                            // an empty grade name is shown as "N/A"
                            if (gradeText != null && gradeText.length() == 0) {
                                gradeText = "N/A";
                            }
                        } else {
                            gradeText = null;
                        }
                    }
                    profilePanelPreference.setGrade(gradeText);
                    // Info is used whenever it is non-null, even when empty; only a null info
                    // falls back to the alternate value, which becomes "N/A" when it is also null
                    // or empty.
                    String idText = screeningEntry.getInfo();
                    if (idText == null) {
                        idText = screeningEntry.getAlternateInfo();
                        if (idText == null || idText.length() == 0) {
                            idText = "N/A";
                        }
                    }
                    profilePanelPreference.setId(idText);
                    profilePanelPreference.setEmail(screeningEntry.getEmail());
                    String updatedAt = screeningEntry.getUpdatedAt();
                    // A non-empty updatedAt picks the "Updated by" wording, otherwise "Submitted
                    // by"; with an update time and an empty submitter the text reads "Updated by:
                    // N/A".
                    String byFormat = updatedAt != null && updatedAt.length() > 0 ? "Updated by: %s" : "Submitted by: %s";
                    Object[] objArr2 = new Object[1];
                    String submitter = screeningEntry.getSubmitter();
                    if (submitter == null || submitter.length() == 0) {
                        submitter = "N/A";
                    }
                    objArr2[0] = submitter;
                    String format2 = String.format(byFormat, Arrays.copyOf(objArr2, 1));
                    Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
                    profilePanelPreference.setEditedText(format2);
                    Object[] objArr3 = new Object[1];
                    String string;
                    // The time shown prefers updatedAt and falls back to createdAt. Each is parsed
                    // by Joda DateTime.parse and printed as day, full month name, year and 12-hour
                    // time with AM/PM; a value that does not parse throws and stops the rebuild.
                    if (updatedAt != null && updatedAt.length() > 0) {
                        string = DateTime.parse(updatedAt).toString("dd MMMM yyyy h:mm aa");
                    } else {
                        string = null;
                    }
                    if (string == null) {
                        String createdAt = screeningEntry.getCreatedAt();
                        String created;
                        if (createdAt != null && createdAt.length() > 0) {
                            created = DateTime.parse(createdAt).toString("dd MMMM yyyy h:mm aa");
                        } else {
                            created = null;
                        }
                        if (created != null) {
                            string = created;
                        } else {
                            // Only when both timestamps are null or empty does the text read "Last
                            // updated: N/A".
                            string = "N/A";
                        }
                    }
                    objArr3[0] = string;
                    String format3 = String.format("Last updated: %s", Arrays.copyOf(objArr3, 1));
                    Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
                    profilePanelPreference.setUpdateText(format3);
                    // Both panel buttons get a ScreeningClickListener for this entry and differ
                    // only in the last argument: 0 for the change button and 1 for the edit-email
                    // button.
                    profilePanelPreference.setChangeClickListener(new ScreeningClickListener(screeningDetailFragment, screeningEntry, 0));
                    // Exactly one of the two buttons is shown: user type "student" gets only the
                    // edit-email button, and every other type, null included, gets only the change
                    // button.
                    profilePanelPreference.setShowChangeButton(!Intrinsics.areEqual(screeningEntry.getUserType(), "student"));
                    // notifyChanged after each setting makes the panel redraw with the new text
                    // and visibility.
                    profilePanelPreference.notifyChanged();
                    profilePanelPreference.setEditEmailClickListener(new ScreeningClickListener(screeningDetailFragment, screeningEntry, 1));
                    profilePanelPreference.setShowEditEmailButton(Intrinsics.areEqual(screeningEntry.getUserType(), "student"));
                    profilePanelPreference.notifyChanged();
                    screeningDetailFragment.getPreferenceScreen().addPreference(profilePanelPreference);
                    TwoWaySwitchPreference twoWaySwitchPreference = new TwoWaySwitchPreference(screeningDetailFragment.requireContext());
                    twoWaySwitchPreference.setRightText("Cleared");
                    twoWaySwitchPreference.notifyChanged();
                    twoWaySwitchPreference.setLeftText("Uncleared");
                    twoWaySwitchPreference.setKey("_flag");
                    twoWaySwitchPreference.setOrder(1);
                    // The switch defaults to true only for status 7 or 9; any other status, for
                    // example 0 or 5, starts false.
                    twoWaySwitchPreference.setDefaultValue(screeningEntry.getStatus() == 7 || screeningEntry.getStatus() == 9);
                    // The same listener class serves the switch and the comment field, with
                    // selector 0 here and 1 on the comment.
                    twoWaySwitchPreference.setOnPreferenceChangeListener(new ScreeningPreferenceChangeListener(screeningDetailFragment, screeningEntry, 0));
                    screeningDetailFragment.getPreferenceScreen().addPreference(twoWaySwitchPreference);
                    EditTextPreference editTextPreference = new EditTextPreference(screeningDetailFragment.requireContext());
                    editTextPreference.setTitle("Comment (optional)");
                    editTextPreference.setDialogTitle("Comment (optional)");
                    editTextPreference.setKey("_comment");
                    editTextPreference.setOrder(3);
                    // The simple summary provider shows the current comment text as the summary,
                    // or the library's not-set text when the comment is empty.
                    editTextPreference.setSummaryProvider(EditTextPreference.SimpleSummaryProvider.getInstance());
                    editTextPreference.setDefaultValue(screeningEntry.getComment());
                    editTextPreference.setOnPreferenceChangeListener(new ScreeningPreferenceChangeListener(screeningDetailFragment, screeningEntry, 1));
                    screeningDetailFragment.getPreferenceScreen().addPreference(editTextPreference);
                    // Fields whose question code marks a symptom go into this category and all
                    // others into the next; both are added empty and filled in the answer loop.
                    PreferenceCategory preferenceCategory = new PreferenceCategory(screeningDetailFragment.requireContext(), null);
                    preferenceCategory.setTitle("Symptom");
                    preferenceCategory.setKey("symptom_category");
                    preferenceCategory.setOrder(4);
                    screeningDetailFragment.getPreferenceScreen().addPreference(preferenceCategory);
                    PreferenceCategory preferenceCategory2 = new PreferenceCategory(screeningDetailFragment.requireContext(), null);
                    preferenceCategory2.setTitle("Question");
                    preferenceCategory2.setKey("custom_category");
                    preferenceCategory2.setOrder(5);
                    screeningDetailFragment.getPreferenceScreen().addPreference(preferenceCategory2);
                    // The entry's own answers are shown when it has any; otherwise a blank answer
                    // is made for each active question further down.
                    List answers = screeningEntry.getAnswers();
                    if (answers != null && !answers.isEmpty()) {
                        // the temperature question counts only if exactly one exists
                        ScreeningQuestion screeningQuestion = null;
                        boolean found = false;
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            ScreeningQuestion next = (ScreeningQuestion) it2.next();
                            if (!Intrinsics.areEqual(next.getCode(), "SYM_TMP")) {
                                continue;
                            }
                            if (found) {
                                screeningQuestion = null;
                                break;
                            }
                            screeningQuestion = next;
                            found = true;
                        }
                        // A blank temperature answer can only be appended when there is a single
                        // SYM_TMP question.
                        if (screeningQuestion != null) {
                            ScreeningAnswer tempAnswer = null;
                            boolean answerFound = false;
                            // As with the question, only one matching answer counts; zero matches
                            // or several matches both leave tempAnswer null.
                            Iterator it3 = answers.iterator();
                            while (it3.hasNext()) {
                                ScreeningAnswer next2 = (ScreeningAnswer) it3.next();
                                if (next2.getQuestionId() != screeningQuestion.getId()) {
                                    continue;
                                }
                                if (answerFound) {
                                    tempAnswer = null;
                                    break;
                                }
                                tempAnswer = next2;
                                answerFound = true;
                            }
                            // add an empty temperature answer when there is none
                            if (tempAnswer == null) {
                                ArrayList plus = new ArrayList(answers);
                                // The appended answer copies the question's id, type and title and
                                // has an empty value, so a numeric temperature question then shows
                                // a picker with a default of 0.
                                plus.add(new ScreeningAnswer(screeningQuestion.getId(), screeningQuestion.getType(), "", screeningQuestion.getTitle(), ""));
                                // The entry's own list is left as it was; answers now refers to a
                                // new list with the blank answer at its end.
                                answers = kotlin.collections.CollectionsKt.toList(plus);
                            }
                        }
                    } else {
                        // An empty answer list is handled the same as a missing one.
                        answers = null;
                    }
                    if (answers == null) {
                        // Inactive questions are skipped here, so a fresh form shows only active
                        // questions, while an entry's stored answers are shown whatever their
                        // question's state.
                        ArrayList arrayList = new ArrayList();
                        for (Object obj2 : list) {
                            if (((ScreeningQuestion) obj2).isActive()) {
                                arrayList.add(obj2);
                            }
                        }
                        ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                        answers = arrayList2;
                        for (Object obj3 : arrayList) {
                            ScreeningQuestion screeningQuestion2 = (ScreeningQuestion) obj3;
                            int questionId = screeningQuestion2.getId();
                            String questionType = screeningQuestion2.getType();
                            String value;
                            // With the flag condition taken from the question, both cases start
                            // with the switch off: an "iffalse" switch is inverted and checks on
                            // "0", and the others check on "1".
                            if (Intrinsics.areEqual(screeningQuestion2.getType(), "boolean")) {
                                String flagCondition = screeningQuestion2.getFlagCondition();
                                if (Intrinsics.areEqual(flagCondition, "iffalse")) {
                                    value = "1";
                                } else {
                                    value = "0";
                                }
                            } else {
                                // Fresh answers of other types start with an empty value.
                                value = "";
                            }
                            arrayList2.add(new ScreeningAnswer(questionId, questionType, value, screeningQuestion2.getTitle(), ""));
                        }
                    }
                    // Each answer becomes at most one field, keyed by its question id as a string;
                    // answers whose type is not text, numeric or boolean add nothing.
                    Iterator it4 = answers.iterator();
                    while (it4.hasNext()) {
                        ScreeningAnswer screeningAnswer = (ScreeningAnswer) it4.next();
                        ScreeningQuestion screeningQuestion = null;
                        boolean questionFound = false;
                        // The question is looked up by id and only a unique match counts. With no
                        // match or duplicates it stays null, which disables the field, falls back
                        // to the answer's label and to order 99, and files the field under
                        // Question.
                        Iterator it5 = list.iterator();
                        while (it5.hasNext()) {
                            ScreeningQuestion next3 = (ScreeningQuestion) it5.next();
                            if (next3.getId() != screeningAnswer.getQuestionId()) {
                                continue;
                            }
                            if (questionFound) {
                                screeningQuestion = null;
                                break;
                            }
                            screeningQuestion = next3;
                            questionFound = true;
                        }
                        // answers without their question are skipped for status 5
                        if (screeningQuestion == null && screeningEntry.getStatus() == 5) {
                            continue;
                        }
                        String answerType = screeningAnswer.getType();
                        // Text answers become an editable text field whose default is the stored
                        // value.
                        if (Intrinsics.areEqual(answerType, "text")) {
                            EditTextPreference editTextPreference2 = new EditTextPreference(screeningDetailFragment.getContext());
                            editTextPreference2.setEnabled(screeningQuestion != null);
                            String title = screeningAnswer.getLabel();
                            // The answer's label is the title unless it is empty; then the
                            // question title is used, or null when there is no question.
                            if (title.length() == 0) {
                                title = screeningQuestion != null ? screeningQuestion.getTitle() : null;
                            }
                            editTextPreference2.setTitle(title);
                            String dialogTitle;
                            // The dialog title takes the opposite priority: the question's title
                            // first, and the answer's label only without a question or title.
                            if (screeningQuestion == null || (dialogTitle = screeningQuestion.getTitle()) == null) {
                                dialogTitle = screeningAnswer.getLabel();
                            }
                            editTextPreference2.setDialogTitle(dialogTitle);
                            editTextPreference2.setKey(String.valueOf(screeningAnswer.getQuestionId()));
                            editTextPreference2.setSummaryProvider(EditTextPreference.SimpleSummaryProvider.getInstance());
                            editTextPreference2.setSingleLineTitle(false);
                            // Fields follow the question's sort order inside their category, and
                            // fields without a question get 99.
                            editTextPreference2.setOrder(screeningQuestion != null ? screeningQuestion.getSortOrder() : 99);
                            editTextPreference2.setDefaultValue(screeningAnswer.getValue());
                            String code = screeningQuestion != null ? screeningQuestion.getCode() : null;
                            // Codes beginning with "SYM", matched case-sensitively, go to Symptom;
                            // all other codes and missing questions go to Question.
                            if (code != null && kotlin.text.StringsKt.startsWith(code, "SYM", false)) {
                                preferenceCategory.addPreference(editTextPreference2);
                            } else {
                                preferenceCategory2.addPreference(editTextPreference2);
                            }
                        } else if (Intrinsics.areEqual(answerType, "numeric")) {
                            // A numeric answer whose question has code SYM_TMP becomes the
                            // temperature picker, placed directly on the screen rather than in a
                            // category. getTitle is reached only with a non-null question, since
                            // the code matched.
                            if (Intrinsics.areEqual(screeningQuestion != null ? screeningQuestion.getCode() : null, "SYM_TMP")) {
                                TempPickerPreference tempPickerPreference = new TempPickerPreference(screeningDetailFragment.requireContext());
                                tempPickerPreference.setTitle(screeningQuestion.getTitle());
                                tempPickerPreference.setKey(String.valueOf(screeningAnswer.getQuestionId()));
                                tempPickerPreference.setOrder(2);
                                tempPickerPreference.setSummaryProvider(TempPickerPreference.SummaryProvider.Companion.getInstance());
                                // An empty value gives a default of 0 and "37.5" gives 37.5f; a
                                // non-numeric value makes Float.parseFloat throw
                                // NumberFormatException.
                                String tempText = screeningAnswer.getValue();
                                Float temperature;
                                if (tempText.length() > 0) {
                                    temperature = Float.valueOf(Float.parseFloat(tempText));
                                } else {
                                    temperature = null;
                                }
                                tempPickerPreference.setDefaultValue(temperature != null ? temperature.floatValue() : 0.0f);
                                // The picker's change listener gets the fragment, the entry and
                                // this answer, while the other answer fields get no listener here.
                                tempPickerPreference.setOnPreferenceChangeListener(new CallbackDispatcher(screeningDetailFragment, screeningEntry, screeningAnswer));
                                // The key was set just above, so this null check passes.
                                Intrinsics.checkNotNullExpressionValue(tempPickerPreference.getKey(), "newTempPref.key");
                                screeningDetailFragment.getPreferenceScreen().addPreference(tempPickerPreference);
                            } else {
                                // Other numeric answers use a float edit field, set up like the
                                // text field.
                                FloatEditTextPreference floatEditTextPreference = new FloatEditTextPreference(screeningDetailFragment.requireContext());
                                floatEditTextPreference.setEnabled(screeningQuestion != null);
                                String title = screeningAnswer.getLabel();
                                if (title.length() == 0) {
                                    title = screeningQuestion != null ? screeningQuestion.getTitle() : null;
                                }
                                floatEditTextPreference.setTitle(title);
                                String dialogTitle;
                                if (screeningQuestion == null || (dialogTitle = screeningQuestion.getTitle()) == null) {
                                    dialogTitle = screeningAnswer.getLabel();
                                }
                                floatEditTextPreference.setDialogTitle(dialogTitle);
                                floatEditTextPreference.setSummaryProvider(EditTextPreference.SimpleSummaryProvider.getInstance());
                                floatEditTextPreference.setSingleLineTitle(false);
                                floatEditTextPreference.setKey(String.valueOf(screeningAnswer.getQuestionId()));
                                floatEditTextPreference.setOrder(screeningQuestion != null ? screeningQuestion.getSortOrder() : 99);
                                String valueText = screeningAnswer.getValue();
                                if (valueText.length() <= 0) {
                                    valueText = "";
                                }
                                floatEditTextPreference.setDefaultValue(valueText);
                                String code = screeningQuestion != null ? screeningQuestion.getCode() : null;
                                if (code != null && kotlin.text.StringsKt.startsWith(code, "SYM", false)) {
                                    preferenceCategory.addPreference(floatEditTextPreference);
                                } else {
                                    preferenceCategory2.addPreference(floatEditTextPreference);
                                }
                            }
                        } else if (Intrinsics.areEqual(answerType, "boolean")) {
                            // Boolean answers become a switch whose labels and inversion depend on
                            // the flag condition.
                            RedSwitchPreferenceCompat redSwitchPreferenceCompat = new RedSwitchPreferenceCompat(screeningDetailFragment.requireContext());
                            redSwitchPreferenceCompat.setEnabled(screeningQuestion != null);
                            String title = screeningAnswer.getLabel();
                            if (title.length() == 0) {
                                title = screeningQuestion != null ? screeningQuestion.getTitle() : null;
                            }
                            redSwitchPreferenceCompat.setTitle(title);
                            redSwitchPreferenceCompat.setKey(String.valueOf(screeningAnswer.getQuestionId()));
                            redSwitchPreferenceCompat.setSingleLineTitle(false);
                            redSwitchPreferenceCompat.setOrder(screeningQuestion != null ? screeningQuestion.getSortOrder() : 99);
                            String condition;
                            // For status 5 the condition comes from the question, and for every
                            // other status from the stored answer.
                            if (screeningEntry.getStatus() != 5) {
                                condition = screeningAnswer.getFlagCondition();
                            } else if (screeningQuestion != null) {
                                condition = screeningQuestion.getFlagCondition();
                            } else {
                                condition = null;
                            }
                            // "iftrue" keeps a plain switch with YES as its on text; "iffalse"
                            // inverts it so that on reads NO; any other condition, null included,
                            // keeps YES on and uses the green switch widget layout.
                            if (Intrinsics.areEqual(condition, "iftrue")) {
                                redSwitchPreferenceCompat.setSwitchTextOn("YES");
                                redSwitchPreferenceCompat.setSwitchTextOff("NO");
                            } else if (Intrinsics.areEqual(condition, "iffalse")) {
                                redSwitchPreferenceCompat.setInvertState(true);
                                redSwitchPreferenceCompat.setSwitchTextOn("NO");
                                redSwitchPreferenceCompat.setSwitchTextOff("YES");
                            } else {
                                redSwitchPreferenceCompat.setSwitchTextOn("YES");
                                redSwitchPreferenceCompat.setSwitchTextOff("NO");
                                redSwitchPreferenceCompat.setWidgetLayoutResource(R.layout.custom_green_switch_widget);
                            }
                            // The stored value is compared with "0" for inverted switches and with
                            // "1" otherwise, so value "1" shows on for "iftrue" and off for
                            // "iffalse".
                            redSwitchPreferenceCompat.setDefaultValue(redSwitchPreferenceCompat.getInvertState()
                                    ? Intrinsics.areEqual(screeningAnswer.getValue(), "0")
                                    : Intrinsics.areEqual(screeningAnswer.getValue(), "1"));
                            String code = screeningQuestion != null ? screeningQuestion.getCode() : null;
                            if (code != null && kotlin.text.StringsKt.startsWith(code, "SYM", false)) {
                                preferenceCategory.addPreference(redSwitchPreferenceCompat);
                            } else {
                                preferenceCategory2.addPreference(redSwitchPreferenceCompat);
                            }
                        }
                    }
                    SaveButtonPreference saveButtonPreference = new SaveButtonPreference(screeningDetailFragment.requireContext(),
                            new SaveDialogOpener(screeningDetailFragment, screeningEntry));
                    saveButtonPreference.setKey("save_button");
                    saveButtonPreference.setOrder(6);
                    Collection savedAnswers = screeningEntry.getAnswers();
                    // The label reads the entry's original answers, not the list built above:
                    // "Submit" when the entry had none, "Save" otherwise.
                    saveButtonPreference.buttonText = savedAnswers == null || savedAnswers.isEmpty() ? "Submit" : "Save";
                    // Any preference with the same key is removed before the new button is added.
                    screeningDetailFragment.getPreferenceScreen().removePreferenceRecursively(saveButtonPreference.getKey());
                    screeningDetailFragment.getPreferenceScreen().addPreference(saveButtonPreference);
                    SaveButtonPreference saveButtonPreference2 = new SaveButtonPreference(screeningDetailFragment.requireContext(),
                            new BlockDialogOpener(screeningDetailFragment, screeningEntry));
                    saveButtonPreference2.setKey("block_button");
                    saveButtonPreference2.setOrder(7);
                    // The label joins "Block " with the submitter value as it is, without the N/A
                    // fallback used in the panel.
                    saveButtonPreference2.buttonText = "Block " + screeningEntry.getSubmitter();
                    ScreeningDetailViewModel screeningDetailViewModel = screeningDetailFragment.viewModel;
                    if (screeningDetailViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The blacklist is the current value of typesLive; a null value leaves
                    // notBlocked true.
                    List blacklist = screeningDetailViewModel.typesLive.getValue();
                    boolean notBlocked;
                    if (blacklist != null) {
                        BlacklistEntry blacklistEntry = null;
                        boolean entryFound = false;
                        Iterator it6 = blacklist.iterator();
                        while (it6.hasNext()) {
                            BlacklistEntry next4 = (BlacklistEntry) it6.next();
                            // Entries match when their email equals the submitter, and only a
                            // single match counts.
                            if (!Intrinsics.areEqual(next4.getEmail(), screeningEntry.getSubmitter())) {
                                continue;
                            }
                            if (entryFound) {
                                blacklistEntry = null;
                                break;
                            }
                            blacklistEntry = next4;
                            entryFound = true;
                        }
                        // A single matching entry makes notBlocked false; no match or several
                        // matches leave it true.
                        Boolean blocked = blacklistEntry != null ? Boolean.FALSE : null;
                        if (blocked != null) {
                            notBlocked = blocked;
                        } else {
                            notBlocked = true;
                        }
                    } else {
                        notBlocked = true;
                    }
                    boolean showBlockButton;
                    // The button is wanted only when notBlocked holds, the status is 0 or 9, and
                    // the repository's canBlock returns true; canBlock is not called otherwise.
                    if (notBlocked && screeningEntry.getStatus() != 5 && (screeningEntry.getStatus() == 0 || screeningEntry.getStatus() == 9)) {
                        ScreeningDetailViewModel screeningDetailViewModel2 = screeningDetailFragment.viewModel;
                        if (screeningDetailViewModel2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        showBlockButton = screeningDetailViewModel2.repository.canBlock();
                    } else {
                        showBlockButton = false;
                    }
                    // change the block button's visibility and refresh the list when it changed
                    if (saveButtonPreference2.isVisible() != showBlockButton) {
                        saveButtonPreference2.setVisible(showBlockButton);
                    }
                    // As with the save button, any earlier block button is removed before the new
                    // one is added, so a hidden button is still placed on the screen, with
                    // visibility false.
                    screeningDetailFragment.getPreferenceScreen().removePreferenceRecursively(saveButtonPreference2.getKey());
                    screeningDetailFragment.getPreferenceScreen().addPreference(saveButtonPreference2);
                    // The three change flags are reset last, so the rebuilt form counts as
                    // unchanged whatever the previous form held.
                    screeningDetailFragment.formChanged = false;
                    screeningDetailFragment.emailChanged = false;
                    screeningDetailFragment.blockChanged = false;
                }
                return;
            }
        }
    }
}
