/*
 * Routes each value from an observed LiveData to one of twenty screen handlers, picked by the kind
 * number that the chosen constructor fixes. Each constructor stores two objects in target and
 * source, such as a binding, adapter, fragment, view, list or listener. onChanged casts them back
 * to the types that kind's constructor accepts and applies the value. The handlers do several
 * jobs: check form fields, build report, question, contact and message lists, fill settings
 * preferences once, and move between empty, loading and error layouts. List handlers change
 * view-model load states only when the state is not Loading, and the state handlers then show or
 * hide the matching layouts.
 */
package app.dialog;

import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ForgotPasswordFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.RetryPreference;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ScreeningFormFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ReportFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.CustomQuestionsFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.PromptWordingPreference;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.SubscriberLabel;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageListFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.SubscriptionGroup;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageListFragment;
import com.telmerix.activityscheduler.newpv.common.CoopRosterContainerFragment;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import com.telmerix.activityscheduler.newpv.common.RosterContainerFragment;
import com.telmerix.activityscheduler.newpv.common.ScoreContainerFragment;
import com.telmerix.activityscheduler.newpv.setup.ChooseSchoolFragment;
import com.telmerix.activityscheduler.newpv.setup.ChooseStateFragment;

import app.dao.Student;
import app.databinding.EditFormBinding;
import app.databinding.EmptyStateListBinding;
import app.databinding.InputFormBinding;
import app.databinding.MessageCenterBinding;
import app.databinding.MessageCenterBinding3;
import app.databinding.RefreshListBinding;
import app.databinding.RosterListBinding;
import app.databinding.SearchBarBinding;
import app.databinding.SearchListBinding4;
import app.databinding.TabsPagerBinding;
import app.form.ReportFormViewModel;
import app.message.navigation.MessageDateComparator;
import app.messages.MessageDateDescComparator;
import app.messaging.ActivityDetail;
import app.messaging.Content;
import app.messaging.Message2;
import app.messaging.PublicIdentifier;
import app.messaging.Subscription;
import app.messaging.User2;
import app.model.Metadata;
import app.model.ReportData;
import app.model.ScreeningAnswer;
import app.model.ScreeningEntry;
import app.model.ScreeningQuestion;
import app.model.ScreeningSetting;
import app.rosters.ui.RosterListViewModel;
import app.scores.ScoresViewModel;
import app.school.SchoolSearchViewModel;
import app.screening.ConfirmPasswordViewModel;
import app.screening.ui.QuestionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.joda.time.DateTime;

/**
 * Shared observer; {@link #kind} selects which screen's handler receives the value.
 */
public final class DispatchingObserver implements Observer {
    /**
     * Selects the branch in onChanged. Each constructor assigns a different fixed value from 0 to
     * 19. Value 19 has no case of its own and runs the default branch, which handles the state
     * list. Because the field is final, one instance serves exactly one screen for its whole life.
     */
    public final int kind;
    /**
     * First captured object. Its runtime type depends on kind: for example a SingleLiveEvent for
     * 0, an InputFormBinding for 1, a View for 2 and a report adapter for 4. onChanged casts it
     * without an instanceof check, so it must only be set through the matching constructor, whose
     * parameter type equals the cast in its branch.
     */
    public final Object target;
    /**
     * Second captured object, cast in the same way as target. For kind 17 it is the list of school
     * ids used to map a value to a tab position. For kind 0 it is the observer that receives
     * forwarded values.
     */
    public final Object source;

    /**
     * Kind 0 wraps an observer for a SingleLiveEvent. The wrapped observer receives a value only
     * while the event's pending flag is set, and it clears that flag as it forwards.
     */
    public DispatchingObserver(SingleLiveEvent target, Observer source) {
        this.kind = 0;
        this.target = target;
        this.source = source;
    }

    /**
     * The meaning of t depends on kind. It is a String for kinds 1, 3 and 17, a Boolean for 2, a
     * Pair of entries and questions for 4, a ScreeningSetting for 6, and a DataLoadState for 9,
     * 11, 13 and 16. For the other kinds it is a List. A value of the wrong type throws
     * ClassCastException at the cast in the branch.
     */
    @Override
    public final void onChanged(Object t) {
        switch (this.kind) {
            case 0: {
                SingleLiveEvent singleLiveEvent = (SingleLiveEvent) this.target;
                Observer observer = (Observer) this.source;
                // These Kotlin checks throw NullPointerException when a captured object is null.
                // The constructors accept null without complaint, so a null capture fails only
                // when the first value arrives, not when the observer is built.
                Intrinsics.checkNotNullParameter(singleLiveEvent, "this$0");
                Intrinsics.checkNotNullParameter(observer, "$observer");
                // compareAndSet turns the flag from true to false atomically. After one set, the
                // first call that sees true forwards the value, and any later call sees false and
                // drops it. This covers LiveData redelivering its latest value to a new or
                // restarted observer, and a second observer sharing the same event.
                if (singleLiveEvent.getPending().compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
                return;
            }
            case 1: {
                InputFormBinding inputFormBinding = (InputFormBinding) this.target;
                ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) this.source;
                // t is the current text of the confirm-password field. A null value is accepted
                // here and gets the same handling as empty text.
                String confirmPassword = (String) t;
                Intrinsics.checkNotNullParameter(inputFormBinding, "$binding");
                Intrinsics.checkNotNullParameter(forgotPasswordFragment, "this$0");
                // Null or empty input sets "Invalid password" and returns before the comparison.
                // The view model is therefore not read at all in this case.
                if (confirmPassword == null || confirmPassword.length() == 0) {
                    inputFormBinding.nameLayout.setError("Invalid password");
                    return;
                } else {
                    // viewModel is a lateinit property. Reading it before the fragment assigns it
                    // throws UninitializedPropertyAccessException, which the next lines raise
                    // explicitly.
                    ConfirmPasswordViewModel viewModel = forgotPasswordFragment.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // areEqual compares the two values and tolerates null. With confirm text "abc"
                    // and new password "abd", the mismatch error is shown. With both "abc", the
                    // error is cleared with null. If no new password has been entered yet (null),
                    // any non-empty confirmation counts as a mismatch.
                    if (!Intrinsics.areEqual(confirmPassword, viewModel.getNewPassword().getValue())) {
                        inputFormBinding.nameLayout.setError("Password doesn't match");
                    } else {
                        inputFormBinding.nameLayout.setError(null);
                    }
                    return;
                }
            }
            case 2: {
                View view = (View) this.target;
                ScreeningFormFragment screeningFormFragment = (ScreeningFormFragment) this.source;
                Boolean loading = (Boolean) t;
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullParameter(screeningFormFragment, "this$0");
                // The container may be missing from this view, in which case findViewById returns
                // null. Each visibility change below is guarded, so the status handling still runs
                // without it.
                FrameLayout frameLayout = view.findViewById(android.R.id.list_container);
                Intrinsics.checkNotNullExpressionValue(loading, "it");
                // A true value with progress other than 404 hides the list container and
                // reports the status message. A true value with progress 404 changes nothing.
                // False shows the container again. A null value throws at the check above.
                if (loading.booleanValue()) {
                    FormActivityViewModel actViewModel = screeningFormFragment.actViewModel;
                    if (actViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    // A null progress value takes the same path as any code other than 404. So a
                    // loading signal before any progress is posted still hides the list and shows
                    // the snackbar.
                    Integer progress = actViewModel.getProgress().getValue();
                    if (progress == null || progress.intValue() != 404) {
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        // The view model is read again through the lateinit field, with the same
                        // uninitialized check as above, before its status message is taken.
                        FormActivityViewModel statusViewModel = screeningFormFragment.actViewModel;
                        if (statusViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                            throw null;
                        }
                        String statusMessage = statusViewModel.getStatusMessage().getValue();
                        // show the part after the first ':' of the status message
                        String message = statusMessage != null ? CollectionsKt.getOrNull(StringsKt.split(statusMessage, new String[]{":"}, false, 0), 1) : null;
                        // Used when there is no status message, no ':' in it, or nothing after a
                        // ':'. For example "Error" splits into one part, index 1 is absent, and
                        // the user sees "Please try again".
                        if (message == null) {
                            message = "Please try again";
                        }
                        // A positive Snackbar duration is taken in milliseconds, so the message
                        // stays for ten seconds. The snackbar is anchored to the fragment's view,
                        // which requireView throws for if the view no longer exists.
                        Snackbar.make(screeningFormFragment.requireView(), message, 10000).show();
                        // The retry preference is looked up by key and may be absent. When it is
                        // present, the retry control is switched on and redrawn with
                        // notifyChanged, and then the extracted message is stored on it.
                        RetryPreference retryPreference = screeningFormFragment.findPreference("retry");
                        if (retryPreference != null) {
                            retryPreference.setShowRetry(true);
                            retryPreference.notifyChanged();
                        }
                        // This second null test returns early so setMessage is never called on a
                        // missing preference. The snackbar has already been shown in either case.
                        if (retryPreference == null) {
                            return;
                        }
                        retryPreference.setMessage(message);
                        return;
                    }
                    return;
                }
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 3: {
                EditFormBinding editFormBinding = (EditFormBinding) this.target;
                SignInFragment signInFragment = (SignInFragment) this.source;
                // t is the member type entered on the sign-in form. A null value throws at the
                // check that follows.
                String memberType = (String) t;
                Intrinsics.checkNotNullParameter(editFormBinding, "$binding");
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(memberType, "it");
                // Empty text shows "Member type required" on the note field and skips the helper
                // text, leaving the type field's helper as it was.
                if (memberType.length() == 0) {
                    editFormBinding.noteLayout.setError("Member type required");
                    return;
                }
                // A non-empty type clears the note field's error by setting an empty string before
                // the helper text is chosen.
                editFormBinding.noteLayout.setError("");
                TextInputLayout textInputLayout = editFormBinding.typeLayout;
                // Lowercasing uses the default locale. So "Student" and "STUDENT" both pick the
                // student sign-in text, and any other type, such as "staff", picks the general
                // text.
                String lowerType = memberType.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(lowerType, "this as java.lang.String).toLowerCase()");
                textInputLayout.setHelperText(Intrinsics.areEqual(lowerType, "student") ? signInFragment.getString(R.string.dhs_sign_in_info_student) : signInFragment.getString(R.string.dhs_sign_in_info_etc));
                return;
            }
            case 4: {
                ReportFragment.ReportAdapter reportAdapter = (ReportFragment.ReportAdapter) this.target;
                ReportFragment reportFragment = (ReportFragment) this.source;
                // t pairs the screening entries (first) with the question list (second) used to
                // look up question text.
                Pair pair = (Pair) t;
                Intrinsics.checkNotNullParameter(reportAdapter, "$adapter");
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                // A null pair is ignored completely. The adapter keeps its rows and the loading
                // flag is not cleared.
                if (pair != null) {
                    List<ScreeningEntry> entries = (List) pair.getFirst();
                    List questions = (List) pair.getSecond();
                    ArrayList<ReportData> reports = new ArrayList<>();
                    for (ScreeningEntry screeningEntry : entries) {
                        // The label in parentheses prefers the user id, then a non-empty student
                        // number, then "n/a". For example, with a null user id and metadata whose
                        // student number is "", the label is "n/a".
                        Object studentLabel;
                        if (screeningEntry.getUserId() != null) {
                            studentLabel = screeningEntry.getUserId();
                        } else {
                            Metadata metadata = screeningEntry.getMetadata();
                            String studentNumber = metadata != null ? metadata.getStudentNumber() : null;
                            studentLabel = studentNumber != null && studentNumber.length() > 0 ? studentNumber : "n/a";
                        }
                        // Builds the row heading, such as "Ann Lee (n/a)". A null first or last
                        // name is printed as "null" by String.format.
                        String format = String.format("%s %s (%s)", Arrays.copyOf(new Object[]{screeningEntry.getFirstName(), screeningEntry.getLastName(), studentLabel}, 3));
                        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                        ArrayList details = new ArrayList();
                        int flag = screeningEntry.getFlag();
                        // Maps the flag: 0 or 3 gives "Uncleared", 7 or 9 gives "Cleared", and
                        // every other value gives "No Submission". For example, flag 5 shows "No
                        // Submission". Inserting at index 0 keeps Status as the first detail row,
                        // above the answer rows.
                        details.add(0, new Pair("Status", (flag == 0 || flag == 3) ? "Uncleared" : (flag == 7 || flag == 9) ? "Cleared" : "No Submission"));
                        Iterable<ScreeningAnswer> answers = screeningEntry.getData();
                        if (answers != null) {
                            for (ScreeningAnswer screeningAnswer : answers) {
                                // the question is used only when exactly one matches the answer
                                ScreeningQuestion screeningQuestion = null;
                                boolean found = false;
                                // Scans the whole question list for each answer, so the cost grows
                                // with answers times questions per entry.
                                Iterator questionIterator = questions.iterator();
                                while (questionIterator.hasNext()) {
                                    ScreeningQuestion candidate = (ScreeningQuestion) questionIterator.next();
                                    if (candidate.getQuestionId() != screeningAnswer.getId()) {
                                        continue;
                                    }
                                    // A second match sets the result back to null and stops the
                                    // scan. Duplicate question ids therefore fall back to the
                                    // answer's own stored question text.
                                    if (found) {
                                        screeningQuestion = null;
                                        break;
                                    }
                                    screeningQuestion = candidate;
                                    found = true;
                                }
                                String questionText = screeningQuestion != null ? screeningQuestion.getText() : null;
                                // Also used when the single matching question has null text.
                                if (questionText == null) {
                                    questionText = screeningAnswer.getQuestion();
                                }
                                String answerText;
                                // Boolean answers show "NO" for "0", "YES" for "1" and "N/A" for
                                // anything else, including null. Other types show the raw text,
                                // except that "-1.0" shows "Not set".
                                if (Intrinsics.areEqual(screeningAnswer.getType(), "boolean")) {
                                    String rawAnswer = screeningAnswer.getText();
                                    answerText = Intrinsics.areEqual(rawAnswer, "0") ? "NO" : Intrinsics.areEqual(rawAnswer, "1") ? "YES" : "N/A";
                                } else {
                                    answerText = !Intrinsics.areEqual(screeningAnswer.getText(), "-1.0") ? screeningAnswer.getText() : "Not set";
                                }
                                // Each answer adds one (question, answer) pair after the Status
                                // pair, in the order the entry lists its answers.
                                details.add(new Pair(questionText, answerText));
                            }
                        }
                        String id = String.valueOf(screeningEntry.getId());
                        String type = screeningEntry.getType();
                        String date = screeningEntry.getDate();
                        String formattedDate;
                        // Parses the entry date as an ISO string with Joda and keeps only the day,
                        // written as yyyy-MM-dd. A malformed date throws IllegalArgumentException
                        // and stops the whole list build. A null or empty date becomes "".
                        if (date != null && date.length() > 0) {
                            formattedDate = DateTime.parse(date).toLocalDate().toString("yyyy-MM-dd");
                        } else {
                            formattedDate = null;
                        }
                        if (formattedDate == null) {
                            formattedDate = "";
                        }
                        // agl, sy and order come from the fragment's navigation arguments and are
                        // the same on every row. flag, student id and user id are turned into
                        // strings, so a null user id is stored as "null".
                        reports.add(new ReportData(id, type, formattedDate, reportFragment.getNavArgs().getAgl(), reportFragment.getNavArgs().getSy(), String.valueOf(screeningEntry.getFlag()), String.valueOf(screeningEntry.getStudentId()), String.valueOf(screeningEntry.getUserId()), reportFragment.getNavArgs().getOrder(), "", format, details));
                    }
                    // Replaces all rows and redraws the whole list. No diffing is done, so scroll
                    // state depends on the adapter.
                    reportAdapter.setItems(reports);
                    reportAdapter.notifyDataSetChanged();
                    ReportFormViewModel actViewModel = reportFragment.actViewModel;
                    if (actViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    // Loading is switched off only after a non-null pair has been turned into
                    // rows.
                    actViewModel.getLoading().setValue(Boolean.FALSE);
                    return;
                }
                return;
            }
            case 5: {
                CustomQuestionsFragment customQuestionsFragment = (CustomQuestionsFragment) this.target;
                QuestionAdapter questionAdapter = (QuestionAdapter) this.source;
                // t is the full question list. Each mode shows only a subset of it.
                List questions = (List) t;
                Intrinsics.checkNotNullParameter(customQuestionsFragment, "this$0");
                Intrinsics.checkNotNullParameter(questionAdapter, "$adapter");
                if (questions != null) {
                    // mode is lateinit and must be set before questions arrive. Ordinal 0 keeps
                    // codes containing "SYM" and ordinal 1 keeps codes containing "CTM", matched
                    // case-sensitively. For example "SYM_FEVER" appears only in mode 0. Any other
                    // ordinal leaves the adapter untouched.
                    CustomQuestionsFragment.Companion.Mode mode = customQuestionsFragment.mode;
                    if (mode == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mode");
                        throw null;
                    }
                    int ordinal = mode.ordinal();
                    if (ordinal == 0) {
                        ArrayList symptomQuestions = new ArrayList();
                        for (Object question : questions) {
                            if (StringsKt.contains(((ScreeningQuestion) question).getCode(), "SYM", false)) {
                                symptomQuestions.add(question);
                            }
                        }
                        // The adapter gets a new ArrayList with the filtered questions, separate
                        // from the temporary filter list.
                        questionAdapter.setItems(new ArrayList(symptomQuestions));
                        questionAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (ordinal != 1) {
                        return;
                    }
                    ArrayList customQuestions = new ArrayList();
                    for (Object question : questions) {
                        if (StringsKt.contains(((ScreeningQuestion) question).getCode(), "CTM", false)) {
                            customQuestions.add(question);
                        }
                    }
                    // Same replacement as the symptom branch, using the custom-question subset.
                    questionAdapter.setItems(new ArrayList(customQuestions));
                    questionAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 6: {
                ScreeningSettingsActivity.HeaderFragment headerFragment = (ScreeningSettingsActivity.HeaderFragment) this.target;
                // One shared change listener is attached to every preference filled below.
                Preference.OnPreferenceChangeListener listener = (Preference.OnPreferenceChangeListener) this.source;
                ScreeningSetting screeningSetting = (ScreeningSetting) t;
                Intrinsics.checkNotNullParameter(headerFragment, "this$0");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                // The settingsLoaded flag limits setup to the first non-null setting. Later
                // values, including redeliveries, do not reset preferences the user may have
                // changed since. A null setting leaves the flag false, so the next value still
                // fills the screen.
                if (screeningSetting != null && !headerFragment.getSettingsLoaded()) {
                    headerFragment.setSettingsLoaded(true);
                    // Each preference is found by key. A missing key skips only that preference.
                    // Each value is set before the listener is attached.
                    SwitchPreferenceCompat staffIncluded = headerFragment.findPreference("is_staff_included");
                    if (staffIncluded != null) {
                        staffIncluded.setChecked(screeningSetting.isStaffIncluded());
                    }
                    if (staffIncluded != null) {
                        staffIncluded.setOnPreferenceChangeListener(listener);
                    }
                    SwitchPreferenceCompat coachIncluded = headerFragment.findPreference("is_coach_included");
                    if (coachIncluded != null) {
                        coachIncluded.setChecked(screeningSetting.isCoachIncluded());
                    }
                    if (coachIncluded != null) {
                        coachIncluded.setOnPreferenceChangeListener(listener);
                    }
                    SwitchPreferenceCompat otherIncluded = headerFragment.findPreference("is_other_included");
                    if (otherIncluded != null) {
                        otherIncluded.setChecked(screeningSetting.isOtherIncluded());
                    }
                    if (otherIncluded != null) {
                        otherIncluded.setOnPreferenceChangeListener(listener);
                    }
                    SwitchPreferenceCompat selfInputAllowed = headerFragment.findPreference("is_selfinput_allowed");
                    if (selfInputAllowed != null) {
                        selfInputAllowed.setChecked(screeningSetting.isSelfInputAllowed());
                    }
                    if (selfInputAllowed != null) {
                        selfInputAllowed.setOnPreferenceChangeListener(listener);
                    }
                    SwitchPreferenceCompat tempRequired = headerFragment.findPreference("is_temp_required");
                    if (tempRequired != null) {
                        tempRequired.setChecked(screeningSetting.isTempRequired());
                    }
                    if (tempRequired != null) {
                        tempRequired.setOnPreferenceChangeListener(listener);
                    }
                    EditTextPreference tempLimit = headerFragment.findPreference("temp_limit");
                    if (tempLimit != null) {
                        // The temperature limit is stored in the text preference as its string
                        // form.
                        tempLimit.setText(String.valueOf(screeningSetting.getTempLimit()));
                    }
                    if (tempLimit != null) {
                        tempLimit.setOnPreferenceChangeListener(listener);
                    }
                    SwitchPreferenceCompat selfTempAllowed = headerFragment.findPreference("is_selftemp_allowed");
                    if (selfTempAllowed != null) {
                        selfTempAllowed.setChecked(screeningSetting.isSelfTempAllowed());
                    }
                    if (selfTempAllowed != null) {
                        selfTempAllowed.setOnPreferenceChangeListener(listener);
                    }
                    // The flag e-mail field also gets a dialog message from a string resource
                    // shown when it is edited.
                    EditTextPreference flagEmail = headerFragment.findPreference("flag_email");
                    if (flagEmail != null) {
                        flagEmail.setText(screeningSetting.getFlagEmail());
                    }
                    if (flagEmail != null) {
                        flagEmail.setDialogMessage(headerFragment.getString(R.string.separate_emails));
                    }
                    if (flagEmail != null) {
                        flagEmail.setOnPreferenceChangeListener(listener);
                    }
                    PromptWordingPreference promptWordingPreference = headerFragment.findPreference("prompt_wording");
                    if (promptWordingPreference != null) {
                        String promptWording = screeningSetting.getPromptWording();
                        // A null prompt wording is shown as an empty string.
                        promptWordingPreference.setText(promptWording == null ? "" : promptWording);
                    }
                    if (promptWordingPreference != null) {
                        promptWordingPreference.setOnPreferenceChangeListener(listener);
                    }
                }
                return;
            }
            case 7: {
                DirectMessageContactsFragment.ContactsAdapter contactsAdapter = (DirectMessageContactsFragment.ContactsAdapter) this.target;
                DirectMessageContactsFragment directMessageContactsFragment = (DirectMessageContactsFragment) this.source;
                // t is the list of subscriptions. A null list throws at the check below.
                List subscriptions = (List) t;
                Intrinsics.checkNotNullParameter(contactsAdapter, "$adapter");
                Intrinsics.checkNotNullParameter(directMessageContactsFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(subscriptions, "it");
                // group subscriptions: public users by e-mail, others by user id
                LinkedHashMap<String, List> grouped = new LinkedHashMap<>();
                Iterator subscriptionIterator = subscriptions.iterator();
                while (subscriptionIterator.hasNext()) {
                    Object item = subscriptionIterator.next();
                    Subscription subscription = (Subscription) item;
                    String groupKey;
                    // Non-public users are keyed by their user id as text, so every subscription
                    // with a null id shares the key "null". Public users are keyed by e-mail, with
                    // a null e-mail becoming "". For example, two public subscriptions with the
                    // same e-mail form one group. The LinkedHashMap keeps groups in first-seen
                    // order.
                    if (!Intrinsics.areEqual(subscription.getUserType(), "public")) {
                        groupKey = String.valueOf(subscription.getUserId());
                    } else {
                        groupKey = subscription.getEmail();
                        if (groupKey == null) {
                            groupKey = "";
                        }
                    }
                    // Creates the group list the first time a key appears, so every stored group
                    // has at least one member.
                    List group = grouped.get(groupKey);
                    if (group == null) {
                        group = new ArrayList();
                        grouped.put(groupKey, group);
                    }
                    group.add(item);
                }
                ArrayList<SubscriptionGroup> groups = new ArrayList<>(grouped.size());
                for (Map.Entry<String, List> entry : grouped.entrySet()) {
                    List members = entry.getValue();
                    String key = entry.getKey();
                    // keep one subscription per distinct first and last name
                    HashSet seenNames = new HashSet();
                    ArrayList distinctMembers = new ArrayList();
                    Iterator memberIterator = members.iterator();
                    while (memberIterator.hasNext()) {
                        Object member = memberIterator.next();
                        Subscription memberSubscription = (Subscription) member;
                        // The name key is "First Last", with null parts printed as "null".
                        // Duplicates are dropped only from the label; the group passed to the
                        // adapter still carries every member.
                        if (seenNames.add(memberSubscription.getFirstName() + " " + memberSubscription.getLastName())) {
                            distinctMembers.add(member);
                        }
                    }
                    // Joins the distinct members with ", " and stops after 20. The truncation adds
                    // a separator and then "...", so 25 names give the first 20, then ", ...".
                    String names = CollectionsKt.joinToString(distinctMembers, ", ", "", "", 20, "...", SubscriberLabel.INSTANCE);
                    // The displayed real user type is taken from the group's first member, which
                    // always exists. A null type becomes "".
                    String realUserType = ((Subscription) CollectionsKt.first(members)).getRealUserType();
                    if (realUserType == null) {
                        realUserType = "";
                    }
                    groups.add(new SubscriptionGroup(key, names, realUserType, members));
                }
                // Groups are replaced and the whole list is redrawn before the load state is
                // checked.
                contactsAdapter.setGroups(groups);
                contactsAdapter.notifyDataSetChanged();
                // While Loading, the state is left alone. Otherwise no groups sets Empty, and
                // groups set Normal unless the state is Error. An error therefore stays shown even
                // when cached groups arrive.
                if (directMessageContactsFragment.getViewModel().getLoadState().getValue() != DataLoadState.Loading) {
                    if (contactsAdapter.getGroups().isEmpty()) {
                        directMessageContactsFragment.getViewModel().getLoadState().setValue(DataLoadState.Empty);
                        return;
                    } else {
                        if (directMessageContactsFragment.getViewModel().getLoadState().getValue() != DataLoadState.Error) {
                            directMessageContactsFragment.getViewModel().getLoadState().setValue(DataLoadState.Normal);
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            case 8: {
                DirectMessageListFragment directMessageListFragment = (DirectMessageListFragment) this.target;
                DirectMessageListFragment.DirectMessageAdapter directMessageAdapter = (DirectMessageListFragment.DirectMessageAdapter) this.source;
                // t is the direct-message list. Messages whose status is "deleted" are dropped
                // before counting or display.
                List messages = (List) t;
                Intrinsics.checkNotNullParameter(directMessageListFragment, "this$0");
                Intrinsics.checkNotNullParameter(directMessageAdapter, "$adapter");
                ArrayList<MessageDomainModel> models = new ArrayList<>();
                Intrinsics.checkNotNullExpressionValue(messages, "it");
                ArrayList activeMessages = new ArrayList();
                Iterator messageIterator = messages.iterator();
                while (messageIterator.hasNext()) {
                    Object item = messageIterator.next();
                    if (!Intrinsics.areEqual(((Message2) item).getStatus(), "deleted")) {
                        activeMessages.add(item);
                    }
                }
                // Adds up each message's unread count. Null or non-numeric counts add 0, so "3",
                // "x" and null give a total of 3. Messages without contents still count here.
                Iterator countIterator = activeMessages.iterator();
                int unreadTotal = 0;
                while (countIterator.hasNext()) {
                    String countUnread = ((Message2) countIterator.next()).getCountUnread();
                    Integer unread = countUnread != null ? StringsKt.toIntOrNull(countUnread) : null;
                    unreadTotal += unread != null ? unread.intValue() : 0;
                }
                // The unread total is posted to the view model before the list models are built.
                directMessageListFragment.getViewModel().getUnreadCount().setValue(unreadTotal);
                Iterator activeIterator = activeMessages.iterator();
                while (activeIterator.hasNext()) {
                    Message2 message = (Message2) activeIterator.next();
                    List contents = message.getContents();
                    // Only the last content of a message becomes its preview row. A message with
                    // no contents produces no row.
                    Content content = (Content) (contents.isEmpty() ? null : contents.get(contents.size() - 1));
                    if (content != null) {
                        // A malformed creation time throws IllegalArgumentException from Joda and
                        // stops the list build.
                        DateTime createdAt = DateTime.parse(content.getCreatedAt());
                        String title = content.getTitle();
                        String body = content.getContent();
                        String messageId = content.getMessageId();
                        String contentId = String.valueOf(content.getId());
                        User2 sender = message.getMetaData().getSenderDetail();
                        Long senderId = sender != null ? sender.getId() : null;
                        // Reads the signed-in user's id from stored preferences. A null id throws
                        // at the check, and a non-numeric id parses to null.
                        String userId = directMessageListFragment.getViewModel().getRepository().getPrefUser().getId();
                        Intrinsics.checkNotNullExpressionValue(userId, "prefUser.userId");
                        Long currentUserId = StringsKt.toLongOrNull(userId);
                        User2 senderForComparison = message.getMetaData().getSenderDetail();
                        String displayName;
                        // Decides whose name to show. If the signed-in id equals the sender id,
                        // the row shows the recipient. This also happens when both are null, for
                        // example when the stored id is non-numeric and the message has no sender
                        // details.
                        if (Intrinsics.areEqual(currentUserId, senderForComparison != null ? senderForComparison.getId() : null)) {
                            // own message: show the recipient
                            User2 recipient = message.getMetaData().getReceiverDetail();
                            if (recipient != null) {
                                // When the recipient has both names empty, the name comes from the
                                // public identifier's metadata. With no identifier, the name falls
                                // to "(No Name)".
                                if (recipient.getFirstName().length() == 0 && recipient.getLastName().length() == 0) {
                                    PublicIdentifier publicIdentifier = recipient.getPublicIdentifier();
                                    if (publicIdentifier != null) {
                                        displayName = publicIdentifier.getMetaData().getFirstName() + " " + publicIdentifier.getMetaData().getLastName();
                                    } else {
                                        displayName = null;
                                    }
                                } else {
                                    // Builds "First Last" from the receiver details, which are
                                    // non-null on this path.
                                    StringBuilder recipientName = new StringBuilder();
                                    User2 recipientForFirstName = message.getMetaData().getReceiverDetail();
                                    recipientName.append(recipientForFirstName != null ? recipientForFirstName.getFirstName() : null);
                                    recipientName.append(' ');
                                    User2 recipientForLastName = message.getMetaData().getReceiverDetail();
                                    recipientName.append(recipientForLastName != null ? recipientForLastName.getLastName() : null);
                                    displayName = recipientName.toString();
                                }
                                if (displayName == null) {
                                    displayName = "(No Name)";
                                }
                            } else {
                                displayName = "(No Name)";
                            }
                        } else {
                            // Messages from others show the sender's name. A missing sender prints
                            // as "null null", because StringBuilder writes null as "null".
                            StringBuilder senderName = new StringBuilder();
                            User2 senderForFirstName = message.getMetaData().getSenderDetail();
                            senderName.append(senderForFirstName != null ? senderForFirstName.getFirstName() : null);
                            senderName.append(' ');
                            User2 senderForLastName = message.getMetaData().getSenderDetail();
                            senderName.append(senderForLastName != null ? senderForLastName.getLastName() : null);
                            displayName = senderName.toString();
                        }
                        // Direct-message models get an empty activity name and an empty sent-to
                        // type. They count as read only when the content status is exactly "read".
                        models.add(new MessageDomainModel(createdAt, "", title, body, messageId, contentId, senderId, displayName, false, Intrinsics.areEqual(content.getStatus(), "read"), false, ""));
                    }
                }
                // Follows the same rule as the contacts list: no change while Loading, Empty when
                // no rows, and Normal unless the state is Error.
                if (directMessageListFragment.getViewModel().getDeviceLoadState().getValue() != DataLoadState.Loading) {
                    if (models.isEmpty()) {
                        directMessageListFragment.getViewModel().getDeviceLoadState().setValue(DataLoadState.Empty);
                    } else if (directMessageListFragment.getViewModel().getDeviceLoadState().getValue() != DataLoadState.Error) {
                        directMessageListFragment.getViewModel().getDeviceLoadState().setValue(DataLoadState.Normal);
                    }
                }
                // sortedWith returns a new sorted list, which replaces the adapter's messages
                // followed by a full redraw.
                List<MessageDomainModel> sortedModels = CollectionsKt.sortedWith(models, new MessageDateDescComparator());
                Intrinsics.checkNotNullParameter(sortedModels, "value");
                directMessageAdapter.setMessages(sortedModels);
                directMessageAdapter.notifyDataSetChanged();
                return;
            }
            case 9: {
                MessageCenterBinding messageCenterBinding = (MessageCenterBinding) this.target;
                DirectMessageListFragment directMessageListFragment = (DirectMessageListFragment) this.source;
                // t is the direct-message load state. Error shows the view model's error message
                // or "Unknown error". Empty shows that same message or "No message". Any other
                // state, including null, hides the empty layout.
                DataLoadState loadState = (DataLoadState) t;
                Intrinsics.checkNotNullParameter(messageCenterBinding, "$binding");
                Intrinsics.checkNotNullParameter(directMessageListFragment, "this$0");
                if (loadState == DataLoadState.Error) {
                    EmptyLayout emptyLayout = messageCenterBinding.emptyLayout;
                    String errorMessage = directMessageListFragment.getViewModel().getErrorMessage().getValue();
                    if (errorMessage == null) {
                        errorMessage = "Unknown error";
                    }
                    emptyLayout.show(errorMessage);
                    return;
                }
                if (loadState != DataLoadState.Empty) {
                    messageCenterBinding.emptyLayout.hide();
                    return;
                }
                EmptyLayout emptyLayout = messageCenterBinding.emptyLayout;
                String emptyMessage = directMessageListFragment.getViewModel().getErrorMessage().getValue();
                if (emptyMessage == null) {
                    emptyMessage = "No message";
                }
                emptyLayout.show(emptyMessage);
                return;
            }
            case 10: {
                MessageListFragment messageListFragment = (MessageListFragment) this.target;
                MessageListFragment.MessageAdapter messageAdapter = (MessageListFragment.MessageAdapter) this.source;
                // t is the subscription message list. Only messages that pass the activity filter
                // below are shown.
                List messages = (List) t;
                Intrinsics.checkNotNullParameter(messageListFragment, "this$0");
                Intrinsics.checkNotNullParameter(messageAdapter, "$adapter");
                ArrayList<MessageDomainModel> models = new ArrayList<>();
                Intrinsics.checkNotNullExpressionValue(messages, "it");
                // keep messages that are not deleted and belong to a filtered activity
                ArrayList filteredMessages = new ArrayList();
                Iterator messageIterator = messages.iterator();
                while (messageIterator.hasNext()) {
                    Object item = messageIterator.next();
                    Message2 message = (Message2) item;
                    boolean matches;
                    if (!Intrinsics.areEqual(message.getStatus(), "deleted")) {
                        // The filter is read for every message and split on commas without
                        // trimming. For example "12,15" keeps messages whose activity agl is "12"
                        // or "15", but "12, 15" matches " 15" instead of "15". A null or empty
                        // filter keeps nothing. A message without an activity matches only an
                        // empty filter element, as in "12,".
                        String activityFilter = messageListFragment.getViewModel().getCurrentFilter().getValue();
                        if (activityFilter != null && activityFilter.length() > 0) {
                            List filteredAgls = StringsKt.split(activityFilter, new String[]{","}, false, 0);
                            ActivityDetail activity = message.getMetaData().getActivityDetail();
                            String agl = activity != null ? activity.getAgl() : null;
                            if (agl == null) {
                                agl = "";
                            }
                            matches = filteredAgls.contains(agl);
                        } else {
                            matches = false;
                        }
                    } else {
                        matches = false;
                    }
                    if (matches) {
                        filteredMessages.add(item);
                    }
                }
                Iterator filteredIterator = filteredMessages.iterator();
                while (filteredIterator.hasNext()) {
                    Message2 message = (Message2) filteredIterator.next();
                    Iterable contents = message.getContents();
                    // Unlike the direct list, every content of a message becomes its own row. The
                    // initial capacity is the contents size when it is a Collection, or 10
                    // otherwise.
                    ArrayList<MessageDomainModel> messageModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contents, 10));
                    Iterator contentIterator = contents.iterator();
                    while (contentIterator.hasNext()) {
                        Content content = (Content) contentIterator.next();
                        // A malformed content time throws from Joda and aborts the update.
                        DateTime createdAt = DateTime.parse(content.getCreatedAt());
                        ActivityDetail activity = message.getMetaData().getActivityDetail();
                        String activityName = activity != null ? activity.getActivityName() : null;
                        if (activityName == null) {
                            activityName = "";
                        }
                        String title = content.getTitle();
                        String body = content.getContent();
                        String messageId = content.getMessageId();
                        String contentId = String.valueOf(content.getId());
                        User2 sender = message.getMetaData().getSenderDetail();
                        Long senderId = sender != null ? sender.getId() : null;
                        StringBuilder senderName = new StringBuilder();
                        User2 senderForFirstName = message.getMetaData().getSenderDetail();
                        senderName.append(senderForFirstName != null ? senderForFirstName.getFirstName() : null);
                        senderName.append(' ');
                        User2 senderForLastName = message.getMetaData().getSenderDetail();
                        senderName.append(senderForLastName != null ? senderForLastName.getLastName() : null);
                        // The sender name is built as in the direct list, with a missing sender
                        // giving "null null".
                        String displayName = senderName.toString();
                        boolean read = Intrinsics.areEqual(content.getStatus(), "read");
                        String sentToType = message.getSentToType();
                        if (sentToType == null) {
                            sentToType = "";
                        }
                        // These rows carry the activity name and the sent-to type, with "" for
                        // null. They count as read only for status "read".
                        messageModels.add(new MessageDomainModel(createdAt, activityName, title, body, messageId, contentId, senderId, displayName, false, read, false, sentToType));
                    }
                    models.addAll(messageModels);
                }
                // The subscription load state follows the same Empty, Normal and Error rule, and
                // is left alone while Loading.
                if (messageListFragment.getViewModel().getSubscriptionLoadState().getValue() != DataLoadState.Loading) {
                    if (models.isEmpty()) {
                        messageListFragment.getViewModel().getSubscriptionLoadState().setValue(DataLoadState.Empty);
                    } else if (messageListFragment.getViewModel().getSubscriptionLoadState().getValue() != DataLoadState.Error) {
                        messageListFragment.getViewModel().getSubscriptionLoadState().setValue(DataLoadState.Normal);
                    }
                }
                // The items are sorted into a new list with the message-date comparator, replaced
                // in the adapter and fully redrawn.
                List<MessageDomainModel> sortedModels = CollectionsKt.sortedWith(models, new MessageDateComparator());
                Intrinsics.checkNotNullParameter(sortedModels, "value");
                messageAdapter.setItems(sortedModels);
                messageAdapter.notifyDataSetChanged();
                return;
            }
            case 11: {
                MessageCenterBinding3 messageCenterBinding = (MessageCenterBinding3) this.target;
                MessageListFragment messageListFragment = (MessageListFragment) this.source;
                // Same state-to-layout mapping as the direct-message screen, applied to the
                // message-center binding. Error defaults to "Unknown error", Empty defaults to "No
                // message", and other states hide the layout.
                DataLoadState loadState = (DataLoadState) t;
                Intrinsics.checkNotNullParameter(messageCenterBinding, "$binding");
                Intrinsics.checkNotNullParameter(messageListFragment, "this$0");
                if (loadState == DataLoadState.Error) {
                    EmptyLayout emptyLayout = messageCenterBinding.emptyLayout;
                    String errorMessage = messageListFragment.getViewModel().getErrorMessage().getValue();
                    if (errorMessage == null) {
                        errorMessage = "Unknown error";
                    }
                    emptyLayout.show(errorMessage);
                    return;
                }
                if (loadState != DataLoadState.Empty) {
                    messageCenterBinding.emptyLayout.hide();
                    return;
                }
                EmptyLayout emptyLayout = messageCenterBinding.emptyLayout;
                String emptyMessage = messageListFragment.getViewModel().getErrorMessage().getValue();
                if (emptyMessage == null) {
                    emptyMessage = "No message";
                }
                emptyLayout.show(emptyMessage);
                return;
            }
            case 12: {
                CoopRosterContainerFragment.RosterAdapter rosterAdapter = (CoopRosterContainerFragment.RosterAdapter) this.target;
                CoopRosterContainerFragment coopRosterContainerFragment = (CoopRosterContainerFragment) this.source;
                // The roster list replaces the adapter items whole. Only an empty list changes the
                // load state, and only when the state is not Loading. A non-empty list leaves the
                // state as it was.
                List rosters = (List) t;
                Intrinsics.checkNotNullParameter(rosterAdapter, "$adapter");
                Intrinsics.checkNotNullParameter(coopRosterContainerFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(rosters, "it");
                rosterAdapter.setItems(rosters);
                rosterAdapter.notifyDataSetChanged();
                if (rosters.isEmpty()) {
                    RosterListViewModel rosterListViewModel = coopRosterContainerFragment.viewModel;
                    if (rosterListViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    if (rosterListViewModel.getLoadState().getValue() != DataLoadState.Loading) {
                        RosterListViewModel viewModelToUpdate = coopRosterContainerFragment.viewModel;
                        if (viewModelToUpdate != null) {
                            viewModelToUpdate.getLoadState().setValue(DataLoadState.Empty);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            }
            case 13: {
                RefreshListBinding refreshListBinding = (RefreshListBinding) this.target;
                CoopRosterContainerFragment coopRosterContainerFragment = (CoopRosterContainerFragment) this.source;
                // Maps the roster load state onto the empty layout, the shimmer and the
                // swipe-refresh indicator.
                DataLoadState loadState = (DataLoadState) t;
                Intrinsics.checkNotNullParameter(refreshListBinding, "$binding");
                Intrinsics.checkNotNullParameter(coopRosterContainerFragment, "this$0");
                if (loadState == DataLoadState.Empty) {
                    EmptyLayout emptyLayout = refreshListBinding.emptyLayout;
                    RosterListViewModel rosterListViewModel = coopRosterContainerFragment.viewModel;
                    if (rosterListViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The search text doubles as the empty message. A null or empty search text
                    // shows "No Roster(s) Data".
                    String emptyMessage = rosterListViewModel.getSearchText().getValue();
                    if (emptyMessage != null) {
                        if (!(emptyMessage.length() > 0)) {
                            emptyMessage = null;
                        }
                        if (emptyMessage == null) {
                            emptyMessage = "No Roster(s) Data";
                        }
                    } else {
                        emptyMessage = "No Roster(s) Data";
                    }
                    emptyLayout.show(emptyMessage);
                    refreshListBinding.shimmerLayout.stopShimmer();
                    refreshListBinding.swipeRefresh.setRefreshing(false);
                    return;
                }
                // Loading hides the empty layout and starts the shimmer but leaves the refresh
                // indicator as it is.
                if (loadState == DataLoadState.Loading) {
                    refreshListBinding.emptyLayout.hide();
                    refreshListBinding.shimmerLayout.startShimmer();
                    return;
                }
                // Any state other than Empty, Loading or Error, including null, hides the layout
                // and stops both indicators.
                if (loadState != DataLoadState.Error) {
                    refreshListBinding.emptyLayout.hide();
                    refreshListBinding.shimmerLayout.stopShimmer();
                    refreshListBinding.swipeRefresh.setRefreshing(false);
                    return;
                }
                RosterListViewModel rosterListViewModel = coopRosterContainerFragment.viewModel;
                if (rosterListViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // On Error the search text is shown only when it is non-null. Otherwise the layout
                // is left as it was, while the indicators are still stopped.
                String errorMessage = rosterListViewModel.getSearchText().getValue();
                if (errorMessage != null) {
                    refreshListBinding.emptyLayout.show(errorMessage);
                }
                refreshListBinding.shimmerLayout.stopShimmer();
                refreshListBinding.swipeRefresh.setRefreshing(false);
                return;
            }
            case 14: {
                RosterListBinding rosterListBinding = (RosterListBinding) this.target;
                RosterContainerFragment rosterContainerFragment = (RosterContainerFragment) this.source;
                // t is the new student list. Unlike the other list handlers, this one updates the
                // adapter with a computed diff instead of a full redraw.
                List students = (List) t;
                Intrinsics.checkNotNullParameter(rosterListBinding, "$binding");
                Intrinsics.checkNotNullParameter(rosterContainerFragment, "this$0");
                // keep the scroll position across the list update
                RecyclerView.LayoutManager layoutManager = rosterListBinding.recyclerView.getLayoutManager();
                Parcelable savedState = layoutManager != null ? layoutManager.onSaveInstanceState() : null;
                RosterContainerFragment.RosterAdapter rosterAdapter = rosterContainerFragment.adapter;
                if (rosterAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(students, "it");
                List<Student> oldStudents = rosterAdapter.getItems();
                // The diff must be computed against the old items before setItems replaces them.
                // The updates are sent after the swap, so the adapter already reports the new list
                // when it is notified. Passing true also detects moved rows.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RosterContainerFragment.RosterDiffCallback(oldStudents, students), true);
                rosterAdapter.setItems(students);
                diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(rosterAdapter));
                RecyclerView.LayoutManager layoutManagerAfterUpdate = rosterListBinding.recyclerView.getLayoutManager();
                if (layoutManagerAfterUpdate == null) {
                    return;
                }
                // Applies the scroll state saved before the update, so inserted or removed rows do
                // not jump the list. Nothing is restored if the list has no layout manager.
                layoutManagerAfterUpdate.onRestoreInstanceState(savedState);
                return;
            }
            case 15: {
                ScoreContainerFragment.ScoreAdapter scoreAdapter = (ScoreContainerFragment.ScoreAdapter) this.target;
                ScoreContainerFragment scoreContainerFragment = (ScoreContainerFragment) this.source;
                // Score lists follow the roster rule. Items are replaced and redrawn, and an empty
                // list sets Empty unless the state is Loading.
                List scores = (List) t;
                Intrinsics.checkNotNullParameter(scoreAdapter, "$adapter");
                Intrinsics.checkNotNullParameter(scoreContainerFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(scores, "it");
                scoreAdapter.setItems(scores);
                scoreAdapter.notifyDataSetChanged();
                if (scores.isEmpty()) {
                    ScoresViewModel scoresViewModel = scoreContainerFragment.viewModel;
                    if (scoresViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    if (scoresViewModel.loadState.getValue() != DataLoadState.Loading) {
                        ScoresViewModel viewModelToUpdate = scoreContainerFragment.viewModel;
                        if (viewModelToUpdate != null) {
                            viewModelToUpdate.loadState.setValue(DataLoadState.Empty);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            }
            case 16: {
                EmptyStateListBinding emptyStateListBinding = (EmptyStateListBinding) this.target;
                ScoreContainerFragment scoreContainerFragment = (ScoreContainerFragment) this.source;
                // Maps the score load state the same way as the roster screen, using the view
                // model's status message.
                DataLoadState loadState = (DataLoadState) t;
                Intrinsics.checkNotNullParameter(emptyStateListBinding, "$binding");
                Intrinsics.checkNotNullParameter(scoreContainerFragment, "this$0");
                if (loadState == DataLoadState.Empty) {
                    EmptyLayout emptyLayout = emptyStateListBinding.emptyLayout;
                    ScoresViewModel scoresViewModel = scoreContainerFragment.viewModel;
                    if (scoresViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // A null or empty status message shows "No Scores yet".
                    String emptyMessage = scoresViewModel.statusMessage.getValue();
                    if (emptyMessage != null) {
                        if (!(emptyMessage.length() > 0)) {
                            emptyMessage = null;
                        }
                        if (emptyMessage == null) {
                            emptyMessage = "No Scores yet";
                        }
                    } else {
                        emptyMessage = "No Scores yet";
                    }
                    emptyLayout.show(emptyMessage);
                    emptyStateListBinding.shimmerLayout.stopShimmer();
                    emptyStateListBinding.swipeRefresh.setRefreshing(false);
                    return;
                }
                // Loading hides the empty layout and starts the shimmer without touching the
                // refresh indicator.
                if (loadState == DataLoadState.Loading) {
                    emptyStateListBinding.emptyLayout.hide();
                    emptyStateListBinding.shimmerLayout.startShimmer();
                    return;
                }
                if (loadState != DataLoadState.Error) {
                    emptyStateListBinding.emptyLayout.hide();
                    emptyStateListBinding.shimmerLayout.stopShimmer();
                    emptyStateListBinding.swipeRefresh.setRefreshing(false);
                    return;
                }
                ScoresViewModel scoresViewModel = scoreContainerFragment.viewModel;
                if (scoresViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // On Error the status message is shown only when it is non-null, and then both
                // indicators are stopped.
                String errorMessage = scoresViewModel.statusMessage.getValue();
                if (errorMessage != null) {
                    emptyStateListBinding.emptyLayout.show(errorMessage);
                }
                emptyStateListBinding.shimmerLayout.stopShimmer();
                emptyStateListBinding.swipeRefresh.setRefreshing(false);
                return;
            }
            case 17: {
                TabsPagerBinding tabsPagerBinding = (TabsPagerBinding) this.target;
                List listOfSchoolId = (List) this.source;
                // t is a school id. Its position in the captured id list must match the tab order.
                String schoolId = (String) t;
                Intrinsics.checkNotNullParameter(tabsPagerBinding, "$binding");
                Intrinsics.checkNotNullParameter(listOfSchoolId, "$listOfSchoolId");
                // indexOf returns -1 for an unknown id, and getTabAt gives null for an
                // out-of-range index, so an unknown id selects nothing.
                TabLayout.Tab tab = tabsPagerBinding.tabLayout.getTabAt(listOfSchoolId.indexOf(schoolId));
                if (tab == null) {
                    return;
                }
                tab.select();
                return;
            }
            case 18: {
                ChooseSchoolFragment.SchoolAdapter schoolAdapter = (ChooseSchoolFragment.SchoolAdapter) this.target;
                ChooseSchoolFragment chooseSchoolFragment = (ChooseSchoolFragment) this.source;
                // t is the school search result list. It replaces the adapter items and the whole
                // list is redrawn.
                List schools = (List) t;
                Intrinsics.checkNotNullParameter(schoolAdapter, "$adapter");
                Intrinsics.checkNotNullParameter(chooseSchoolFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(schools, "it");
                Intrinsics.checkNotNullParameter(schools, "value");
                schoolAdapter.setItems(schools);
                schoolAdapter.notifyDataSetChanged();
                if (schools.isEmpty()) {
                    SchoolSearchViewModel schoolSearchViewModel = chooseSchoolFragment.actViewModel;
                    if (schoolSearchViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    // The empty layout shows "No results found" only when isLoading is exactly
                    // FALSE. While it is true or null, the code falls through and hides the
                    // layout.
                    if (Intrinsics.areEqual(schoolSearchViewModel.isLoading().getValue(), Boolean.FALSE)) {
                        SearchBarBinding searchBarBinding = chooseSchoolFragment.binding;
                        if (searchBarBinding != null) {
                            searchBarBinding.emptyLayout.show("No results found");
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                }
                // Non-empty results, and empty results while loading, hide the empty layout.
                // binding is lateinit and throws if it has not been set.
                SearchBarBinding searchBarBinding = chooseSchoolFragment.binding;
                if (searchBarBinding != null) {
                    searchBarBinding.emptyLayout.hide();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            // Handles kind 19, the state list, which only the state-list constructor sets.
            default:
                ChooseStateFragment.StateAdapter stateAdapter = (ChooseStateFragment.StateAdapter) this.target;
                SearchListBinding4 searchListBinding = (SearchListBinding4) this.source;
                List states = (List) t;
                Intrinsics.checkNotNullParameter(stateAdapter, "$adapter");
                Intrinsics.checkNotNullParameter(searchListBinding, "$binding");
                Intrinsics.checkNotNullExpressionValue(states, "it");
                Intrinsics.checkNotNullParameter(states, "value");
                stateAdapter.setItems(states);
                stateAdapter.notifyDataSetChanged();
                // Unlike the school list, this one does not check any loading flag. An empty list
                // always shows "No results found".
                if (states.isEmpty()) {
                    searchListBinding.emptyLayout.show("No results found");
                    return;
                } else {
                    searchListBinding.emptyLayout.hide();
                    return;
                }
        }
    }

    /**
     * Kind 2: the view holds the preference list container. The fragment provides the view model,
     * the retry preference and the snackbar anchor. Values are loading flags.
     */
    public DispatchingObserver(View target, ScreeningFormFragment source) {
        this.kind = 2;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 5: the fragment's mode picks which question codes the adapter shows.
     */
    public DispatchingObserver(CustomQuestionsFragment target, QuestionAdapter source) {
        this.kind = 5;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 12: roster lists go to the adapter, and the fragment's view model receives the Empty
     * state.
     */
    public DispatchingObserver(CoopRosterContainerFragment.RosterAdapter target, CoopRosterContainerFragment source) {
        this.kind = 12;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 4: entry and question pairs become report rows in the adapter. The fragment supplies
     * navigation arguments and the loading flag.
     */
    public DispatchingObserver(ReportFragment.ReportAdapter target, ReportFragment source) {
        this.kind = 4;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 6: the first non-null setting fills the header fragment's preferences and attaches the
     * given listener to each.
     */
    public DispatchingObserver(ScreeningSettingsActivity.HeaderFragment target, Preference.OnPreferenceChangeListener source) {
        this.kind = 6;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 8: direct messages become preview rows, and the fragment's view model receives the
     * unread count and device load state.
     */
    public DispatchingObserver(DirectMessageListFragment target, DirectMessageListFragment.DirectMessageAdapter source) {
        this.kind = 8;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 7: subscriptions are grouped into contact groups for the adapter, and the fragment's
     * view model receives the load state.
     */
    public DispatchingObserver(DirectMessageContactsFragment.ContactsAdapter target, DirectMessageContactsFragment source) {
        this.kind = 7;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 10: messages are filtered by the fragment's current activity filter before they reach
     * the adapter.
     */
    public DispatchingObserver(MessageListFragment target, MessageListFragment.MessageAdapter source) {
        this.kind = 10;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 15: score lists go to the adapter, and the fragment's view model receives the Empty
     * state.
     */
    public DispatchingObserver(ScoreContainerFragment.ScoreAdapter target, ScoreContainerFragment source) {
        this.kind = 15;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 19, handled by the default branch. Note that the adapter is the target and the binding
     * is the source, unlike the school list, where the fragment is the source.
     */
    public DispatchingObserver(ChooseStateFragment.StateAdapter target, SearchListBinding4 source) {
        this.kind = 19;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 11: message-center load states are shown in this binding's empty layout, with messages
     * taken from the fragment's view model.
     */
    public DispatchingObserver(MessageCenterBinding3 target, MessageListFragment source) {
        this.kind = 11;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 1: the confirm-password text is checked against the fragment's view model, and errors
     * appear on the binding's layout.
     */
    public DispatchingObserver(InputFormBinding target, ForgotPasswordFragment source) {
        this.kind = 1;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 13: roster load states drive this binding's empty layout, shimmer and refresh
     * indicator.
     */
    public DispatchingObserver(RefreshListBinding target, CoopRosterContainerFragment source) {
        this.kind = 13;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 16: score load states drive this binding's empty layout, shimmer and refresh indicator.
     */
    public DispatchingObserver(EmptyStateListBinding target, ScoreContainerFragment source) {
        this.kind = 16;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 9: direct-message load states are shown in this binding's empty layout.
     */
    public DispatchingObserver(MessageCenterBinding target, DirectMessageListFragment source) {
        this.kind = 9;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 14: student lists are diffed into the fragment's adapter while the binding's list keeps
     * its scroll state.
     */
    public DispatchingObserver(RosterListBinding target, RosterContainerFragment source) {
        this.kind = 14;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 17: the list holds school ids in tab order, used to select the tab for each incoming
     * id.
     */
    public DispatchingObserver(TabsPagerBinding target, List source) {
        this.kind = 17;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 18: search results go to the adapter, and the fragment's binding shows or hides the
     * empty layout.
     */
    public DispatchingObserver(ChooseSchoolFragment.SchoolAdapter target, ChooseSchoolFragment source) {
        this.kind = 18;
        this.target = target;
        this.source = source;
    }

    /**
     * Kind 3: the member type entered on the sign-in form sets the binding's error and helper
     * texts.
     */
    public DispatchingObserver(EditFormBinding target, SignInFragment source) {
        this.kind = 3;
        this.target = target;
        this.source = source;
    }
}
