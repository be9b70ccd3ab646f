/*
 * Routes clicks from many screens through one listener. Each constructor pairs a tag number with
 * the object to act on, and onClick switches on that tag, casts the object back to its real type
 * and runs one action. The actions include dismissing dialogs, clearing a field error, reloading
 * reports, restarting attendance loads, opening a date range picker, launching a Custom Tab and
 * navigating back. Tag and object are fixed when the listener is built, so it always acts on the
 * same target. Each branch reads live state from that target, such as view models, navigation
 * arguments and bindings, at click time.
 */
package app.observers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.apihandler.APIHandler;
import app.apihandler.OnRetry;
import attendance2.AttendanceFragment2;
import app.attendance.background.AttendanceResultCallback;
import app.attendance.background.DialogClickListener;
import app.attendance.background.DialogDismissListener;
import app.attendance.background.RosterLoadCallback;
import app.attendance2.DismissDialogListener;
import app.base2.BaseFragment;
import app.broadcast.ContinuationHelper;
import app.databinding.FormInputBinding;
import app.databinding.RefreshableListBinding;
import app.databinding.TeamFormBinding;
import app.dialog.DialogHelper;
import app.dialog.ProgressMonitorDialog;
import app.form.DateSelectionListener;
import app.form.ReportViewModel;
import app.model.School2;
import app.schedule2.ScoreEditDialogFragment;
import app.school.SchoolSearchViewModel;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.RetryPreference;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ReportFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDataFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportFragment;
import com.telmerix.activityscheduler.newpv.about.AboutFragment;
import com.telmerix.activityscheduler.newpv.calendar.DatePickerDialogFragment;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsScheduleFragment;
import com.telmerix.activityscheduler.newpv.setup.ChooseSchoolFragment;
import com.telmerix.activityscheduler.newpv.setup.history.SetupHistoryFragment;
import com.telmerix.activityscheduler.newpv.setup.history.SetupActivityLauncher;
import com.telmerix.activityscheduler.newpv.setup.history.SetupHistoryViewModel;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Click listener shared by several screens; {@code kind} selects the action run for {@code target}.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Tag set by the constructor. onClick casts target to the type that this tag's branch expects,
     * so the two must stay paired or the cast throws ClassCastException.
     */
    public final int kind;
    /**
     * Object the action runs on. It is kept as Object so one field serves every screen, and its
     * real type is known only through kind.
     */
    public final Object target;

    /**
     * Each constructor stores one tag for one target type, so choosing the overload decides which
     * branch onClick runs later.
     */
    public ClickHandler(TeamFormBinding binding) {
        this.kind = 9;
        this.target = binding;
    }

    public ClickHandler(DashboardActivity dashboardActivity) {
        this.kind = 18;
        this.target = dashboardActivity;
    }

    public ClickHandler(ProfileFragment profileFragment) {
        this.kind = 7;
        this.target = profileFragment;
    }

    public ClickHandler(AboutFragment aboutFragment) {
        this.kind = 15;
        this.target = aboutFragment;
    }

    public ClickHandler(ChooseSchoolFragment chooseSchoolFragment) {
        this.kind = 20;
        this.target = chooseSchoolFragment;
    }

    public ClickHandler(DatePickerDialogFragment datePickerDialogFragment) {
        this.kind = 16;
        this.target = datePickerDialogFragment;
    }

    public ClickHandler(FormInputBinding formInputBinding) {
        this.kind = 0;
        this.target = formInputBinding;
    }

    public ClickHandler(SetupHistoryFragment setupHistoryFragment) {
        this.kind = 21;
        this.target = setupHistoryFragment;
    }

    public ClickHandler(ReportFragment reportFragment) {
        this.kind = 10;
        this.target = reportFragment;
    }

    public ClickHandler(ScoreEditDialogFragment scoreEditDialogFragment) {
        this.kind = 14;
        this.target = scoreEditDialogFragment;
    }

    public ClickHandler(RetryPreference retryPreference) {
        this.kind = 8;
        this.target = retryPreference;
    }

    public ClickHandler(BaseFragment baseFragment) {
        this.kind = 1;
        this.target = baseFragment;
    }

    public ClickHandler(ScreeningDataFragment screeningDataFragment) {
        this.kind = 11;
        this.target = screeningDataFragment;
    }

    public ClickHandler(ProgressMonitorDialog progressMonitorDialog) {
        this.kind = 2;
        this.target = progressMonitorDialog;
    }

    public ClickHandler(AttendanceFragment2.LoadAttendanceTask loadAttendanceTask) {
        this.kind = 4;
        this.target = loadAttendanceTask;
    }

    public ClickHandler(AttendanceFragment2 attendanceFragment) {
        this.kind = 3;
        this.target = attendanceFragment;
    }

    public ClickHandler(RosterLoadCallback rosterLoadCallback) {
        this.kind = 5;
        this.target = rosterLoadCallback;
    }

    public ClickHandler(MessageCenterMainFragment messageCenterMainFragment) {
        this.kind = 12;
        this.target = messageCenterMainFragment;
    }

    public ClickHandler(AttendanceResultCallback dialogCallback) {
        this.kind = 6;
        this.target = dialogCallback;
    }

    public ClickHandler(MyTeamsScheduleFragment myTeamsScheduleFragment) {
        this.kind = 19;
        this.target = myTeamsScheduleFragment;
    }

    public ClickHandler(MessageReportFragment messageReportFragment) {
        this.kind = 13;
        this.target = messageReportFragment;
    }

    @Override
    public final void onClick(View view) {
        // Every branch returns right after its action, so no case falls through into the next.
        switch (this.kind) {
            // Passing null to setError clears any error message and error icon shown on the input
            // field.
            case 0:
                ((FormInputBinding) this.target).inputField.setError(null);
                return;
            case 1:
                BaseFragment baseFragment = (BaseFragment) this.target;
                // The intent names the settings activity class directly and is built from the
                // fragment's host activity.
                Intent intent = new Intent(baseFragment.getActivity(), ScreeningSettingsActivity.class);
                baseFragment.startActivity(intent);
                return;
            case 2:
                ProgressMonitorDialog progressMonitorDialog = (ProgressMonitorDialog) this.target;
                progressMonitorDialog.dismiss();
                return;
            case 3:
                AttendanceFragment2 attendanceFragment = (AttendanceFragment2) this.target;
                // Shows a confirm dialog with an empty title and the reset warning text.
                // Confirming hands control to DialogClickListener for this fragment, and
                // dismissing runs the no-op listener.
                DialogHelper.showConfirmDialog(attendanceFragment.getActivity(), "", attendanceFragment.getString(R.string.reset_warning), "Confirm", "Cancel", new DialogClickListener(attendanceFragment), DialogDismissListener.noOpListener);
                return;
            case 4:
                // Cases 4 to 6 start a new load task with the same arguments as the earlier one.
                AttendanceFragment2.LoadAttendanceTask loadAttendanceTask = (AttendanceFragment2.LoadAttendanceTask) this.target;
                (loadAttendanceTask.fragment.new LoadAttendanceTask(loadAttendanceTask.confGenie, loadAttendanceTask.schoolId, loadAttendanceTask.agl, loadAttendanceTask.rosterSchoolId, loadAttendanceTask.userId)).execute();
                return;
            case 5:
                RosterLoadCallback loadCallback = (RosterLoadCallback) this.target;
                // The earlier task is found through the callback's params, whose owner field holds
                // it. The fragment.new syntax creates the new task as an inner instance of the
                // same fragment the old task belonged to.
                AttendanceFragment2.LoadAttendanceTask loadAttendanceTask2 = loadCallback.params.owner;
                (loadAttendanceTask2.fragment.new LoadAttendanceTask(loadAttendanceTask2.confGenie, loadAttendanceTask2.schoolId, loadAttendanceTask2.agl, loadAttendanceTask2.rosterSchoolId, loadAttendanceTask2.userId)).execute();
                return;
            case 6:
                AttendanceResultCallback dialogCallback2 = (AttendanceResultCallback) this.target;
                // This branch reaches the same task through the result callback that holds it.
                AttendanceFragment2.LoadAttendanceTask loadAttendanceTask3 = dialogCallback2.owner;
                (loadAttendanceTask3.fragment.new LoadAttendanceTask(loadAttendanceTask3.confGenie, loadAttendanceTask3.schoolId, loadAttendanceTask3.agl, loadAttendanceTask3.rosterSchoolId, loadAttendanceTask3.userId)).execute();
                return;
            case 7:
                ProfileFragment profileFragment = (ProfileFragment) this.target;
                // Navigates by the actionManageProfile action with no arguments, nav options or
                // navigator extras.
                NavHostFragment.findNavController(profileFragment).navigate(R.id.actionManageProfile, null, null, null);
                return;
            case 8:
                RetryPreference retryPreference = (RetryPreference) this.target;
                // The click is delegated: the preference's stored action function receives the
                // clicked view.
                Function1<View, Unit> function1 = retryPreference.getActionClick();
                function1.invoke(view);
                return;
            case 9:
                TeamFormBinding binding = (TeamFormBinding) this.target;
                // Add a separator so the next tag can be typed right away.
                String text = binding.tagsInput.getText().toString();
                // For example, "red" becomes "red, ", while "red, " is left as it is, so repeated
                // clicks never stack separators.
                if (!text.endsWith(", ")) {
                    binding.tagsInput.append(", ");
                }
                MultiAutoCompleteTextView multiAutoCompleteTextView = binding.tagsInput;
                // Places the cursor at the end of the text, after any separator, so typing
                // continues there.
                multiAutoCompleteTextView.setSelection(multiAutoCompleteTextView.getText().length());
                return;
            case 10:
                ReportFragment reportFragment = (ReportFragment) this.target;
                // Resets the selection count, the error flag, the retry layout and the loading
                // flag before the reload starts.
                reportFragment.setSelectedCount(0);
                reportFragment.viewModel.getHasError().setValue(Boolean.FALSE);
                reportFragment.binding.retryLayout.getRoot().setVisibility(View.GONE);
                reportFragment.actViewModel.getLoading().setValue(Boolean.TRUE);
                ReportViewModel reportViewModel = reportFragment.viewModel;
                // The filter values are read from the navigation arguments the fragment was opened
                // with, and they are read again on each click.
                String type = reportFragment.getNavArgs().getType();
                String sy = reportFragment.getNavArgs().getSy();
                String status = reportFragment.getNavArgs().getStatus();
                String date = reportFragment.getNavArgs().getDate();
                String agl = reportFragment.getNavArgs().getAgl();
                String order = reportFragment.getNavArgs().getOrder();
                String grade = reportFragment.getNavArgs().getGrade();
                School2 schoolForConference = reportFragment.actViewModel.getSelectedSchool().getValue();
                // With no selected school the conference id is passed as null. Otherwise a
                // conference id of 42 becomes "42".
                String conferenceId = schoolForConference != null ? String.valueOf(schoolForConference.getConferenceId()) : null;
                School2 schoolForId = reportFragment.actViewModel.getSelectedSchool().getValue();
                // The selected school is read a second time for the school id, with the same null
                // rule. The two empty strings and the 2000 and 1 arguments are passed as fixed
                // values.
                reportViewModel.loadReport(type, sy, status, date, agl, order, "", "", 2000, 1, grade, conferenceId, schoolForId != null ? String.valueOf(schoolForId.getSchoolId()) : null);
                return;
            case 11:
                ScreeningDataFragment screeningDataFragment = (ScreeningDataFragment) this.target;
                // Hides the loading layout and shows the refresh spinner, then
                // reloads with the query last stored in the view model.
                screeningDataFragment.binding.loadingLayout.getRoot().setVisibility(View.GONE);
                screeningDataFragment.binding.refreshLayout.setRefreshing(true);
                screeningDataFragment.loadData(screeningDataFragment.viewModel.getCurrentQuery());
                return;
            case 12:
                MessageCenterMainFragment messageCenterMainFragment = (MessageCenterMainFragment) this.target;
                Activity activity = messageCenterMainFragment.getActivity();
                // If the fragment is no longer attached, getActivity returns null and the click
                // does nothing. Otherwise the host activity closes with RESULT_OK for its caller.
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return;
                }
                return;
            case 13:
                MessageReportFragment messageReportFragment = (MessageReportFragment) this.target;
                MaterialDatePicker.Builder<Pair<Long, Long>> materialDatePickerBuilder = MaterialDatePicker.Builder.dateRangePicker();
                materialDatePickerBuilder.setTitleText("Select date");
                // A range already stored in the report view model becomes the picker's initial
                // selection.
                Pair<Long, Long> dateRange = messageReportFragment.getReportViewModel().dateRange.getValue();
                // MaterialDatePicker selections are UTC milliseconds, which is why both ends of
                // the fallback are taken at UTC midnight. The fallback is not written back to the
                // view model here.
                if (dateRange == null) {
                    // Default range: the last seven days, as UTC midnights.
                    Long rangeStart = new LocalDate().minusDays(7).toDateTime(LocalTime.MIDNIGHT, DateTimeZone.UTC).getMillis();
                    Long rangeEnd = new LocalDate().toDateTime(LocalTime.MIDNIGHT, DateTimeZone.UTC).getMillis();
                    dateRange = new Pair<>(rangeStart, rangeEnd);
                }
                materialDatePickerBuilder.setSelection(dateRange);
                materialDatePickerBuilder.setTheme(R.style.ModernTheme_DatePicker);
                MaterialDatePicker<Pair<Long, Long>> datePicker = materialDatePickerBuilder.build();
                // The picker is shown under the "range-picker" tag in the parent fragment manager.
                // A confirmed selection goes to DateSelectionListener for this fragment.
                datePicker.show(messageReportFragment.getParentFragmentManager(), "range-picker");
                datePicker.addOnPositiveButtonClickListener(new DateSelectionListener(messageReportFragment));
                return;
            case 14:
                ScoreEditDialogFragment scoreEditDialogFragment = (ScoreEditDialogFragment) this.target;
                // With unsaved edits, the button shows a confirm dialog instead of closing. With
                // nothing changed, the dialog closes at once.
                if (scoreEditDialogFragment.hasUnsavedChanges()) {
                    scoreEditDialogFragment.createUnsavedChangesDialog(new app.schedule2.DialogDismissListener(scoreEditDialogFragment, 1), DismissDialogListener.ACTION_6).show();
                    return;
                } else {
                    scoreEditDialogFragment.dismiss();
                    return;
                }
            case 15:
                AboutFragment aboutFragment = (AboutFragment) this.target;
                // Opens the policies page in a Custom Tab.
                Intent intent2 = new Intent("android.intent.action.VIEW");
                // Custom Tabs recognize a request by the session extra, so a null binder is stored
                // under that key when the key is absent.
                if (!intent2.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle2 = new Bundle();
                    BundleCompat.putBinder(bundle2, "android.support.customtabs.extra.SESSION", null);
                    intent2.putExtras(bundle2);
                }
                // Enables instant apps, adds an empty extras bundle and sets share state 0 before
                // the page address is attached.
                intent2.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent2.putExtras(new Bundle());
                intent2.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                FragmentActivity requireActivity = aboutFragment.requireActivity();
                intent2.setData(Uri.parse("https://vendor.example/policies.html"));
                // Started from the fragment's activity with no launch options. requireActivity
                // throws if the fragment is detached.
                ContextCompat.startActivity(requireActivity, intent2, null);
                return;
            case 16:
                DatePickerDialogFragment datePickerDialogFragment = (DatePickerDialogFragment) this.target;
                datePickerDialogFragment.dismiss();
                return;
            case 17:
                APIHandler apiHandler = (APIHandler) this.target;
                // Retries only when a callback is registered on the handler; otherwise the click
                // is ignored.
                OnRetry retryCallback = apiHandler.getOnRetry();
                if (retryCallback != null) {
                    retryCallback.retry();
                    return;
                }
                return;
            case 18:
                DashboardActivity dashboardActivity = (DashboardActivity) this.target;
                AppUpdateManager appUpdateHelper = dashboardActivity.getMAppUpdateManager();
                if (appUpdateHelper != null) {
                    // completeUpdate asks Play Core to install an update that has already been
                    // downloaded, which restarts the app. A null manager makes the click a no-op.
                    appUpdateHelper.completeUpdate();
                    return;
                }
                return;
            case 19:
                MyTeamsScheduleFragment myTeamsScheduleFragment = (MyTeamsScheduleFragment) this.target;
                RefreshableListBinding refreshableListBinding = myTeamsScheduleFragment.binding;
                // Scrolls the team schedule list back to its first item. Without a layout manager
                // nothing moves.
                RecyclerView.LayoutManager layoutManager = refreshableListBinding.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(0);
                    return;
                }
                return;
            case 20:
                ChooseSchoolFragment chooseSchoolFragment = (ChooseSchoolFragment) this.target;
                SchoolSearchViewModel schoolSearchViewModel = chooseSchoolFragment.actViewModel;
                // The school results are emptied and the keyboard is hidden before the screen is
                // left.
                schoolSearchViewModel.getSchools().setValue(EmptyList.INSTANCE);
                ContinuationHelper.hideKeyboard(chooseSchoolFragment);
                Bundle arguments = chooseSchoolFragment.getArguments();
                // A "standalone" argument set to true sends the back action through the activity.
                // Missing arguments or a false value use navigateUp on the navigation graph.
                if (arguments != null && arguments.getBoolean("standalone")) {
                    chooseSchoolFragment.requireActivity().onBackPressed();
                    return;
                } else {
                    NavHostFragment.findNavController(chooseSchoolFragment).navigateUp();
                    return;
                }
            default:
                // Reached by kind 21, the tag the SetupHistoryFragment constructor sets, because
                // no case lists it.
                SetupHistoryFragment setupHistoryFragment = (SetupHistoryFragment) this.target;
                SetupHistoryViewModel setupHistoryViewModel = setupHistoryFragment.viewModel;
                // Local data is cleared first: the repository cache, then every entry in the
                // preferences from getMcSettingPref. apply() clears memory at once and writes to
                // disk in the background.
                setupHistoryViewModel.getRepository().clearLocalCache();
                setupHistoryViewModel.getMcSettingPref().edit().clear().apply();
                // clearCached runs last and receives a launcher bound to this fragment.
                setupHistoryFragment.viewModel.clearCached(new SetupActivityLauncher(setupHistoryFragment));
                return;
        }
    }
}
