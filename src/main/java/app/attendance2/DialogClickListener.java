/*
 * Handles the confirm button of eight kinds of dialog in one listener. Each constructor fixes type
 * and stores three untyped objects in owner, input and extra, and onClick switches on type, casts
 * those objects back and runs that dialog's action. Types 0 and 1 mail a list of student ids to
 * typed addresses through MailReportTask. Type 2 opens the sign-in form for a new user after code
 * 400 or 404, and type 3 sends a screening report through APIService. Types 4 and 5 act on a
 * ScreeningEntry; type 6 renames a saved preset and type 7 saves a new one.
 */
package app.attendance2;

import android.animation.LayoutTransition;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportDetailFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ReportFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ReportSendCallback;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.BlockResultSnackbar;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDetailFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.EmailChangeTask;

import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository;
import com.telmerix.activityscheduler.dashboard.health_screening.model.SendReportMapper;
import com.telmerix.activityscheduler.dashboard.health_screening.model.SendReportResultHandler;
import com.telmerix.activityscheduler.dashboard.health_screening.model.SendReportErrorHandler;
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;
import com.telmerix.activityscheduler.newpv.calendar.PresetDialogFragment;
import com.telmerix.activityscheduler.newpv.calendar.SelectActivitiesFragment;
import com.telmerix.activityscheduler.newpv.model.Repository;
import com.telmerix.activityscheduler.newpv.model.Schedule;
import com.telmerix.activityscheduler.ws_api.obj.MobAttendanceObj;

import app.databinding.EditFormBinding;
import app.calendar.ListViewModel;
import app.calendar.ScheduleSearchViewModel;
import app.dao.PresetItem;
import app.dao.PresetSchedule;
import app.broadcast.ContinuationHelper;
import app.mail.MailReportTask;
import app.model.ScreeningEntry;
import app.model.ScreeningSetting;
import app.model.School2;
import app.model.ReportData;
import app.screening.ScreeningFormViewModel;
import app.screening.SignInFragmentArgs;
import app.form.ReportFormViewModel;
import app.form.ReportViewModel;
import app.form.ScreeningDetailViewModel;
import app.util.DateUtils;
import kotlin.jvm.internal.Intrinsics;
import app.dashboard.DashboardViewModel;
import text.util.MiscUtilsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.EmptyList;

/**
 * Button handler shared by several dialogs; {@code type} selects which dialog it serves.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the onClick branch and is set only by the constructors, to a value from 0 to 7; the
     * default branch serves 7.
     */
    public final int type;
    /**
     * Usually the text field the user typed into; for type 2 it is the Integer code and for type 5
     * the ScreeningDetailFragment.
     */
    public final Object input;
    /**
     * Usually the fragment that shows the dialog; for type 5 it is the ScreeningEntry and for type
     * 7 the ScheduleAdapter.
     */
    public final Object owner;
    /**
     * The third object a branch needs, which is a Button, binding, adapter, entry, view, preset or
     * fragment depending on type.
     */
    public final Object extra;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each branch casts the fields to the types its constructor stored, so a listener built
        // for one type never reaches another type's casts.
        switch (type) {
            case 0: {
                AttendanceReportDetailFragment fragment = (AttendanceReportDetailFragment) owner;
                EditText addressesText = (EditText) input;
                Button button = (Button) this.extra;
                Objects.requireNonNull(fragment);
                // Absent student ids are joined with commas, so ["12","15"] becomes "12,15", and
                // the address field's text is passed unsplit; ReportAddressesEmailCallback handles
                // the button and the toast.
                new MailReportTask(
                        fragment.loader.getGenieId(), fragment.loader.getSchoolId(),
                        TextUtils.join(",", fragment.absentStudentIds),
                        addressesText.getText().toString(),
                        new ReportAddressesEmailCallback(fragment, button)).execute(new Void[0]);
                break;
            }
            case 1: {
                AttendanceDetailFragment fragment = (AttendanceDetailFragment) owner;
                EditText addressesText = (EditText) input;
                Button button = (Button) this.extra;
                Objects.requireNonNull(fragment);
                // Unlike type 0, every student of the loaded attendance is collected, absent or
                // not, so the id list given to MailReportTask holds them all.
                List<String> studentIds = new ArrayList<>();
                for (MobAttendanceObj.StudentData studentData : fragment.attendance.students) {
                    studentIds.add(studentData.id);
                }
                new MailReportTask(
                        fragment.loader.getGenieId(), fragment.loader.getSchoolId(),
                        TextUtils.join(",", studentIds),
                        addressesText.getText().toString(),
                        new AttendanceAddressesEmailCallback(fragment, button)).execute(new Void[0]);
                break;
            }
            case 2: {
                SignInFragment fragment = (SignInFragment) owner;
                Integer code = (Integer) this.input;
                EditFormBinding binding = (EditFormBinding) this.extra;
                // These checks throw if the fragment, code or binding is null, before any view
                // model is touched.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(code, "$code");
                Intrinsics.checkNotNullParameter(binding, "$binding");
                FormActivityViewModel formActivityViewModel = fragment.actViewModel;
                ScreeningSetting screeningSetting;
                // An unset actViewModel ends in Intrinsics.throwUninitializedProperty, which
                // throws, so the throw null after it is never reached; the same pattern recurs
                // below.
                if (formActivityViewModel != null) {
                    screeningSetting = formActivityViewModel.getCovidForm().getValue();
                } else {
                    Intrinsics.throwUninitializedProperty("actViewModel");
                    throw null;
                }
                // With no form setting loaded, or a code other than 400 or 404, nothing changes
                // and the dialog just closes.
                if (screeningSetting != null) {
                    int intValue = code.intValue();
                    if (intValue == 400 || intValue == 404) {
                        // The new-user path opens only outside multi-profile mode and only when
                        // the setting allows new users or new profiles; for example, code 404 with
                        // multiProfile false and allowsNewProfiles true passes.
                        if (!fragment.getNavArgs().getMultiProfile() &&
                                (screeningSetting.allowsNewUsers() || screeningSetting.allowsNewProfiles())) {
                            ViewGroup rootView = binding.rootLayout;
                            // The CHANGING transition is installed before canSubmit and
                            // pendingConfId change, so any layout change they cause in rootLayout
                            // animates.
                            LayoutTransition lt = new LayoutTransition();
                            lt.enableTransitionType(LayoutTransition.CHANGING);
                            rootView.setLayoutTransition(lt);
                            ScreeningFormViewModel screeningFormViewModel = fragment.viewModel;
                            if (screeningFormViewModel == null) {
                                Intrinsics.throwUninitializedProperty("viewModel");
                                throw null;
                            }
                            // Turning canSubmit on and setting pendingConfId to "Create new user"
                            // are the only view model changes this branch makes.
                            screeningFormViewModel.getCanSubmit().setValue(true);
                            FormActivityViewModel formActivityViewModel2 = fragment.actViewModel;
                            if (formActivityViewModel2 == null) {
                                Intrinsics.throwUninitializedProperty("actViewModel");
                                throw null;
                            }
                            formActivityViewModel2.getPendingConfId().setValue("Create new user");
                        }
                    }
                }
                // Dismissal happens on every path through this branch, including when nothing was
                // changed.
                dialog.dismiss();
                break;
            }
            case 3: {
                EditText toAddressesText = (EditText) input;
                ReportFragment fragment = (ReportFragment) owner;
                ReportFragment.ReportAdapter adapter = (ReportFragment.ReportAdapter) this.extra;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                String to = toAddressesText.getText().toString();
                String confId;
                String schoolId;
                // An empty recipient field skips the send, and the dialog is still dismissed at
                // the end.
                if (to.length() > 0) {
                    ReportViewModel reportViewModel = fragment.viewModel;
                    if (reportViewModel == null) {
                        Intrinsics.throwUninitializedProperty("viewModel");
                        throw null;
                    }
                    ScreeningSetting screeningSetting = reportViewModel.getSetting().getValue();
                    // A missing setting also skips the send silently.
                    if (screeningSetting != null) {
                        // Only a non-empty adapter builds a report; joinToString below gets limit
                        // -1, meaning no cap, so the "..." marker is never added, and items with
                        // ids 3 and 7 give "3,7".
                        if (!adapter.getItems().isEmpty()) {
                            // The first argument holds the adapter items joined with commas, each
                            // given by its id. Every other
                            // field comes from the nav args or is left empty.
                            ReportData reportData = new ReportData(
                                    CollectionsKt.joinToString(adapter.getItems(), ",", "", "", -1, "...",
                                            ReportData::getId),
                                    fragment.getNavArgs().getType(),
                                    fragment.getNavArgs().getDate(),
                                    fragment.getNavArgs().getAgl(),
                                    fragment.getNavArgs().getSy(),
                                    fragment.getNavArgs().getStatus(),
                                    "",
                                    "",
                                    fragment.getNavArgs().getOrder(),
                                    "",
                                    "",
                                    EmptyList.INSTANCE);
                            ReportViewModel reportViewModel2 = fragment.viewModel;
                            if (reportViewModel2 == null) {
                                Intrinsics.throwUninitializedProperty("viewModel");
                                throw null;
                            }
                            // The setting id is sent as its decimal string form.
                            String settingId = String.valueOf(screeningSetting.getSettingId());
                            // reportList is what Gson turns into the mob_screening JSON array
                            // further down.
                            List reportList = MiscUtilsKt.singletonList2(reportData);
                            ReportFormViewModel reportFormViewModel = fragment.actViewModel;
                            if (reportFormViewModel != null) {
                                // confId and schoolId come from the selected school as decimal
                                // strings; with no school selected they stay null until the
                                // preference fallback below.
                                School2 school = reportFormViewModel.getSelectedSchoolLive().getValue();
                                if (school != null) {
                                    confId = Long.valueOf(school.getConferenceId()).toString();
                                } else {
                                    confId = null;
                                }
                                ReportFormViewModel reportFormViewModel2 = fragment.actViewModel;
                                if (reportFormViewModel2 != null) {
                                    School2 school2 = reportFormViewModel2.getSelectedSchoolLive().getValue();
                                    if (school2 != null) {
                                        schoolId = Long.valueOf(school2.getSchoolId()).toString();
                                    } else {
                                        schoolId = null;
                                    }
                                    ReportSendCallback callback = new ReportSendCallback(fragment);
                                    Intrinsics.checkNotNullParameter(settingId, "settingId");
                                    DHSRepository repository = reportViewModel2.getRepository();
                                    Objects.requireNonNull(repository);
                                    // A missing or empty JWT stops the send and reports "403: Not
                                    // authorized" through repository.handleError instead of
                                    // calling the API.
                                    if (repository.getJwtPref().getValue() != null) {
                                        Object jwt = repository.getJwtPref().getValue();
                                        Intrinsics.checkNotNull(jwt);
                                        if (((CharSequence) jwt).length() > 0) {
                                            // getAsJsonArray throws if the serialized tree is not
                                            // an array.
                                            com.google.gson.JsonArray screening = new Gson().toJsonTree(reportList).getAsJsonArray();
                                            APIService apiService = repository.getApiService();
                                            Object storedToken = repository.getJwtPref().getValue();
                                            Intrinsics.checkNotNull(storedToken);
                                            String token = (String) storedToken;
                                            // A null id falls back to prefSetup's genie id or
                                            // school id, so the selected school wins when present
                                            // and the stored setup is used otherwise.
                                            if (confId == null) {
                                                confId = repository.getPrefSetup().getGenieId();
                                            }
                                            Intrinsics.checkNotNullExpressionValue(confId, "confId ?: prefSetup.genieId");
                                            if (schoolId == null) {
                                                schoolId = repository.getPrefSetup().getSchoolId();
                                            }
                                            Intrinsics.checkNotNullExpressionValue(schoolId, "schoolId ?: prefSetup.schoolId");
                                            // The sender is the stored user id from prefUser.
                                            String userId = repository.getPrefUser().getUserId();
                                            Intrinsics.checkNotNullExpressionValue(userId, "prefUser.userId");
                                            // The mapper and both handlers share the repository,
                                            // and both handlers also receive the
                                            // ReportSendCallback built for this fragment.
                                            SendReportMapper onStart = new SendReportMapper(repository);
                                            SendReportResultHandler onSuccess = new SendReportResultHandler(repository, callback);
                                            SendReportErrorHandler onError = new SendReportErrorHandler(repository, callback);
                                            Objects.requireNonNull(apiService);
                                            // Calls the mobDhsSendScreening action with six named
                                            // parameters: both ids, the setting id, the recipients
                                            // exactly as typed, the sender and the screening
                                            // array, along with the JWT.
                                            APIService.send(apiService, "mobDhsSendScreening", onStart, onSuccess, onError,
                                                    new Pair[]{new Pair<>("mob_conf_genie", confId),
                                                    new Pair<>("mob_school_id", schoolId), new Pair<>("mob_setting_id", settingId),
                                                    new Pair<>("mob_mail_to", to), new Pair<>("mob_sender", userId),
                                                    new Pair<>("mob_screening", screening)}, token, null, 64);
                                        } else {
                                            repository.handleError("403: Not authorized");
                                        }
                                    } else {
                                        repository.handleError("403: Not authorized");
                                    }
                                } else {
                                    Intrinsics.throwUninitializedProperty("actViewModel");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedProperty("actViewModel");
                                throw null;
                            }
                        }
                    }
                }
                // Closes on every path, whether or not a request was made; an empty field, missing
                // setting or empty adapter gives no other feedback here.
                dialog.dismiss();
                break;
            }
            case 4: {
                ScreeningDetailFragment fragment = (ScreeningDetailFragment) this.owner;
                ScreeningEntry entry = (ScreeningEntry) this.extra;
                EditText commentEdit = (EditText) this.input;
                int i = ScreeningDetailFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(entry, "$entry");
                // Starts EmailChangeTask with the comment field in the fragment's lifecycle scope;
                // launch does not wait for the task, so the dialog closes straight after.
                kotlinx.coroutines.BuildersKt.launch(DateUtils.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        (scope, continuation) -> new EmailChangeTask(fragment, entry, commentEdit).execute(continuation));
                dialog.dismiss();
                break;
            }
            case 5: {
                ScreeningEntry entry = (ScreeningEntry) this.owner;
                ScreeningDetailFragment fragment = (ScreeningDetailFragment) this.input;
                View button = (View) this.extra;
                Intrinsics.checkNotNullParameter(entry, "$entry");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(button, "$button");
                // The entry's email is the identifier that gets blocked; without an email no
                // request is made.
                String identifier = entry.getEmail();
                if (identifier != null) {
                    ScreeningDetailViewModel screeningDetailViewModel = fragment.viewModel;
                    if (screeningDetailViewModel == null) {
                        Intrinsics.throwUninitializedProperty("viewModel");
                        throw null;
                    }
                    ReportFormViewModel reportFormViewModel = fragment.actViewModel;
                    if (reportFormViewModel != null) {
                        School2 school = reportFormViewModel.getSelectedSchoolLive().getValue();
                        // Unlike type 3, both ids stay null when no school is selected, because
                        // this branch has no preference fallback.
                        String schoolId = null;
                        String confId;
                        if (school != null) {
                            confId = Long.valueOf(school.getConferenceId()).toString();
                        } else {
                            confId = null;
                        }
                        ReportFormViewModel reportFormViewModel2 = fragment.actViewModel;
                        if (reportFormViewModel2 != null) {
                            School2 school2 = reportFormViewModel2.getSelectedSchoolLive().getValue();
                            if (school2 != null) {
                                schoolId = Long.valueOf(school2.getSchoolId()).toString();
                            }
                            BlockResultSnackbar callback = new BlockResultSnackbar(fragment, identifier, button);
                            screeningDetailViewModel.getRepository().addBlacklist(identifier, "", confId, schoolId, callback);
                            // Both ways out of this branch return without calling dialog.dismiss.
                            return;
                        }
                        Intrinsics.throwUninitializedProperty("actViewModel");
                        throw null;
                    }
                    Intrinsics.throwUninitializedProperty("actViewModel");
                    throw null;
                }
                // This is reached only when identifier is null, so the button is always re-enabled
                // here.
                if (identifier == null) {
                    button.setEnabled(true);
                }
                return;
            }
            case 6: {
                PresetDialogFragment fragment = (PresetDialogFragment) this.owner;
                PresetSchedule item = (PresetSchedule) this.extra;
                EditText edit = (EditText) this.input;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                ListViewModel listViewModel = fragment.viewModel;
                if (listViewModel != null) {
                    // The new name is taken exactly as typed, including an empty string or
                    // surrounding spaces.
                    String newName = edit.getText().toString();
                    Intrinsics.checkNotNullParameter(newName, "newName");
                    Repository repository = listViewModel.repository;
                    Objects.requireNonNull(repository);
                    List<PresetSchedule> savedSchedules = repository.getSavedSchedules();
                    Iterator it = ((ArrayList) savedSchedules).iterator();
                    int count = 0;
                    PresetSchedule presetSchedule = null;
                    // Only a single preset with the same id gets renamed
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (((PresetSchedule) next).getPresetId() == item.getPresetId()) {
                            presetSchedule = (PresetSchedule) next;
                            count++;
                        }
                    }
                    // Zero matches or duplicates leave nothing renamed; for example, two saved
                    // presets sharing id 42 give count 2, so match becomes null.
                    if (count != 1) {
                        presetSchedule = null;
                    }
                    PresetSchedule match = presetSchedule;
                    if (match != null) {
                        match.setPresetName(newName);
                    }
                    // The list is saved back even when no preset was renamed.
                    repository.saveSavedSchedules(savedSchedules);
                    ListViewModel listViewModel2 = fragment.viewModel;
                    if (listViewModel2 != null) {
                        // presets is refreshed by reading the saved list again rather than by
                        // reusing savedSchedules.
                        listViewModel2.presets.setValue(listViewModel2.repository.getSavedSchedules());
                        DashboardViewModel dashboardViewModel = fragment.dashboardViewModel;
                        if (dashboardViewModel != null) {
                            // The dashboard's presetName takes the field's text whether or not a
                            // rename matched.
                            dashboardViewModel.presetName.setValue(edit.getText().toString());
                            dialog.dismiss();
                            return;
                        }
                        Intrinsics.throwUninitializedProperty("dashboardViewModel");
                        throw null;
                    }
                    Intrinsics.throwUninitializedProperty("viewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedProperty("viewModel");
                throw null;
            }
            // Serves type 7 and any other value: it builds a preset from the checked schedules and
            // appends it to the saved list.
            default: {
                SelectActivitiesFragment.ScheduleAdapter adapter = (SelectActivitiesFragment.ScheduleAdapter) this.owner;
                SelectActivitiesFragment fragment = (SelectActivitiesFragment) this.extra;
                EditText nameEdit = (EditText) this.input;
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Iterable<Schedule> iterable = adapter.items;
                ArrayList selectedSchedules = new ArrayList();
                for (Object candidate : iterable) {
                    // checkedIds is keyed by a schedule's agl, and a missing entry counts as
                    // unchecked.
                    Boolean checked = adapter.checkedIds.get(((Schedule) candidate).getAgl());
                    if (checked == null ? false : checked.booleanValue()) {
                        selectedSchedules.add(candidate);
                    }
                }
                // collectionSizeOrDefault returns the size of a collection, so the list is sized
                // to the selected count; the 10 applies only to inputs that are not collections.
                ArrayList presetItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedSchedules, 10));
                for (Object selected : selectedSchedules) {
                    Schedule schedule = (Schedule) selected;
                    presetItems.add(new PresetItem(schedule.getAgl(), schedule.getScheduleName()));
                }

                ScheduleSearchViewModel scheduleSearchViewModel = fragment.viewModel;
                if (scheduleSearchViewModel != null) {
                    String presetName = nameEdit.getText().toString();
                    Intrinsics.checkNotNullParameter(presetName, "presetName");
                    Repository repository2 = scheduleSearchViewModel.repository;
                    Objects.requireNonNull(repository2);
                    List<PresetSchedule> savedSchedules2 = repository2.getSavedSchedules();
                    // The preset id is the item list's hashCode, which the List contract builds
                    // from the element hashes in order; an empty selection gives 1.
                    int presetId = presetItems.hashCode();
                    String genieId = repository2.prefSetup.getGenieId();
                    Intrinsics.checkNotNullExpressionValue(genieId, "prefSetup.genieId");
                    String schoolId = repository2.prefSetup.getSchoolId();
                    Intrinsics.checkNotNullExpressionValue(schoolId, "prefSetup.schoolId");
                    // plus returns a new list with the preset appended, leaving savedSchedules2
                    // unchanged, and that new list is what gets saved.
                    repository2.saveSavedSchedules(CollectionsKt.plus(savedSchedules2, new PresetSchedule(presetId, presetName, genieId, schoolId, presetItems)));
                    DashboardViewModel dashboardViewModel2 = fragment.dashboardViewModel;
                    if (dashboardViewModel2 != null) {
                        dashboardViewModel2.presetName.setValue(nameEdit.getText().toString());
                        // The fragment navigates up before the dialog is dismissed.
                        ContinuationHelper.navigateUp(fragment);
                        dialog.dismiss();
                        return;
                    }
                    Intrinsics.throwUninitializedProperty("dashboardViewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedProperty("viewModel");
                throw null;
            }
        }
    }

    /**
     * Type 5 puts the entry in owner and the fragment in input, the reverse of type 4's layout,
     * and onClick reads the fields in this order.
     */
    public DialogClickListener(ScreeningEntry entry, ScreeningDetailFragment fragment, View view) {
        this.type = 5;
        this.owner = entry;
        this.input = fragment;
        this.extra = view;
    }

    /**
     * Type 6 keeps the preset to rename in extra and the name field in input.
     */
    public DialogClickListener(PresetDialogFragment fragment, PresetSchedule presetSchedule, EditText editText) {
        this.type = 6;
        this.owner = fragment;
        this.extra = presetSchedule;
        this.input = editText;
    }

    /**
     * Type 7 puts the adapter in owner and the fragment in extra, unlike the fragment-in-owner
     * layout most constructors use.
     */
    public DialogClickListener(SelectActivitiesFragment.ScheduleAdapter adapter, SelectActivitiesFragment fragment, EditText editText) {
        this.type = 7;
        this.owner = adapter;
        this.extra = fragment;
        this.input = editText;
    }

    /**
     * Type 3 stores the recipient field, the report screen and the adapter whose items make up the
     * report.
     */
    public DialogClickListener(EditText editText, ReportFragment fragment, ReportFragment.ReportAdapter reportAdapter) {
        this.type = 3;
        this.input = editText;
        this.owner = fragment;
        this.extra = reportAdapter;
    }

    /**
     * For type 2, num is the code that onClick compares with 400 and 404.
     */
    public DialogClickListener(SignInFragment fragment, Integer num, EditFormBinding editFormBinding) {
        this.type = 2;
        this.owner = fragment;
        this.input = num;
        this.extra = editFormBinding;
    }

    /**
     * Types 0 and 1 share a parameter pattern, and only the fragment's class picks between the two
     * overloads.
     */
    public DialogClickListener(AttendanceReportDetailFragment attendanceReportDetailFragment, EditText editText, Button button) {
        this.type = 0;
        this.owner = attendanceReportDetailFragment;
        this.input = editText;
        this.extra = button;
    }

    public DialogClickListener(AttendanceDetailFragment attendanceDetailFragment, EditText editText, Button button) {
        this.type = 1;
        this.owner = attendanceDetailFragment;
        this.input = editText;
        this.extra = button;
    }

    /**
     * Type 4 keeps the entry in extra and the comment field in input.
     */
    public DialogClickListener(ScreeningDetailFragment fragment, ScreeningEntry entry, EditText editText) {
        this.type = 4;
        this.owner = fragment;
        this.extra = entry;
        this.input = editText;
    }
}
