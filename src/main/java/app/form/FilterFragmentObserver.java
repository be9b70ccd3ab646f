/*
 * Handles two LiveData streams for a filter screen, and the mode chosen at construction picks
 * which one. In mode 0, the first non-null load signal starts three jobs: school-year, activity
 * and grade requests, all built from the school picked in the shared report form model. It also
 * fills the status and sort choice maps from resource arrays and then sets the fragment's
 * initialized flag. In every other mode it receives the activity list and puts fixed resource
 * entries in front of it. It publishes that list to the view model and the dropdown adapter, then
 * resolves the selected activity ids and marks them checked. All state lives in the fragment: its
 * two view models, its adapter and its initialized flag.
 */
package app.form;

import android.content.res.Resources;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository;
import com.telmerix.activityscheduler.dashboard.health_screening.model.GetASSchoolYearParser;
import com.telmerix.activityscheduler.dashboard.health_screening.model.GetASSchoolYearOnSuccess;
import com.telmerix.activityscheduler.dashboard.health_screening.model.GetASSchoolYearOnError;
import com.telmerix.activityscheduler.dashboard.health_screening.model.GetGradesResponseMapper;
import com.telmerix.activityscheduler.dashboard.health_screening.model.GetGradesSuccessHandler;
import com.telmerix.activityscheduler.dashboard.health_screening.model.GetGradesErrorHandler;
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.model.School2;
import app.model.MobSchoolInfo;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FilterFragmentObserver implements Observer {
    /**
     * Set once in the constructor and read on every change, so one instance only ever runs one of
     * the two branches.
     */
    public final int mode;
    /**
     * The observer keeps no state of its own. Each change reads or writes this fragment's view
     * models, adapter and initialized flag.
     */
    public final FilterFragment fragment;

    @Override
    public final void onChanged(Object value) {
        // Mode 0 runs the load branch and returns. Any other value falls into default and handles
        // the activity list.
        switch (mode) {
            case 0:
                Boolean loadSignal = (Boolean) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The whole block runs only while initialized is false. A null signal, or any
                // signal after initialization, changes nothing. Only nullness is tested, so a
                // false Boolean starts loading just as true does.
                if (!fragment.initialized && loadSignal != null) {
                    loadSignal.booleanValue();
                    FilterViewModel filterViewModel = fragment.viewModel;
                    // These checks throw when the fragment has not yet assigned its view models,
                    // so the signal must not arrive before both are set.
                    if (filterViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    ReportFormViewModel reportFormViewModel = fragment.actViewModel;
                    if (reportFormViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    // With no school selected the conference id stays null, and the id saved in
                    // setup preferences replaces it just before the request.
                    School2 selectedSchool = reportFormViewModel.selectedSchoolLive.getValue();
                    String yearConfId;
                    if (selectedSchool != null) {
                        // The numeric conference id is sent as text, so an id of 42 becomes "42".
                        yearConfId = Long.valueOf(selectedSchool.getConferenceId()).toString();
                    } else {
                        yearConfId = null;
                    }
                    DHSRepository repository = filterViewModel.repository;
                    // The school-year request goes out only with a non-null, non-empty token.
                    // Either missing case reports a 403 message through the repository instead of
                    // calling the service.
                    if (repository.jwtPref.getValue() != null) {
                        Object jwt = repository.jwtPref.getValue();
                        Intrinsics.checkNotNull(jwt);
                        if (((CharSequence) jwt).length() > 0) {
                            APIService apiService = repository.apiService;
                            Object jwtValue = repository.jwtPref.getValue();
                            Intrinsics.checkNotNull(jwtValue);
                            String token = (String) jwtValue;
                            if (yearConfId == null) {
                                yearConfId = repository.prefSetup.getGenieId();
                            }
                            Intrinsics.checkNotNullExpressionValue(yearConfId, "confId ?: prefSetup.genieId");
                            Boolean isAdmin = repository.prefUser.isAD();
                            Intrinsics.checkNotNullExpressionValue(isAdmin, "prefUser.isAD");
                            // Administrators are sent without a coach id
                            String coachId;
                            if (isAdmin) {
                                coachId = "";
                            } else {
                                coachId = repository.prefUser.getUserCoachId();
                            }
                            Intrinsics.checkNotNullExpressionValue(coachId, "if(prefUser.isAD) \"\" else prefUser.userCoachId");
                            // The parser and both outcome handlers each take the repository, which
                            // is where the school-year result or error is stored.
                            GetASSchoolYearParser yearParser = new GetASSchoolYearParser(repository);
                            GetASSchoolYearOnSuccess yearOnSuccess = new GetASSchoolYearOnSuccess(repository);
                            GetASSchoolYearOnError yearOnError = new GetASSchoolYearOnError(repository);
                            Objects.requireNonNull(apiService);
                            // Both ids are sent as named request parameters, together with the
                            // token read above.
                            APIService.send(apiService, "mobGetAsSchoolYear", yearParser, yearOnSuccess, yearOnError,
                                    new Pair[]{new Pair<>("mob_conf_genie", yearConfId), new Pair<>("mob_coach_id", coachId)},
                                    token, null, 64);
                        } else {
                            repository.handleError("403: Not authorized");
                        }
                    } else {
                        repository.handleError("403: Not authorized");
                    }

                    /* Activities portion */
                    FilterViewModel activitiesViewModel = fragment.viewModel;
                    if (activitiesViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    ReportFormViewModel reportFormViewModel2 = fragment.actViewModel;
                    if (reportFormViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 selectedSchool2 = reportFormViewModel2.selectedSchoolLive.getValue();
                    // Activities need both the conference and the school id of the selection.
                    // Either one is null when nothing is selected, and the repository receives
                    // them as they are.
                    String activitiesConfId = selectedSchool2 != null ? Long.valueOf(selectedSchool2.getConferenceId()).toString() : null;
                    ReportFormViewModel reportFormViewModel3 = fragment.actViewModel;
                    if (reportFormViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 selectedSchool3 = reportFormViewModel3.selectedSchoolLive.getValue();
                    String activitiesSchoolId = selectedSchool3 != null ? Long.valueOf(selectedSchool3.getSchoolId()).toString() : null;
                    // The callback ignores its argument, so finishing the activity load causes
                    // nothing in this observer; the list comes back through the default branch.
                    activitiesViewModel.repository.getActivities(activitiesConfId, activitiesSchoolId, done -> kotlin.Unit.INSTANCE);

                    /* Grades portion */
                    FilterViewModel gradesViewModel = fragment.viewModel;
                    if (gradesViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    ReportFormViewModel reportFormViewModel4 = fragment.actViewModel;
                    if (reportFormViewModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 selectedSchool4 = reportFormViewModel4.selectedSchoolLive.getValue();
                    String gradesConfId;
                    if (selectedSchool4 != null) {
                        gradesConfId = Long.valueOf(selectedSchool4.getConferenceId()).toString();
                    } else {
                        gradesConfId = null;
                    }
                    ReportFormViewModel reportFormViewModel5 = fragment.actViewModel;
                    if (reportFormViewModel5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    // The school id is read from the selection a second time. It is null when
                    // nothing is selected and is replaced from preferences below.
                    School2 selectedSchool5 = reportFormViewModel5.selectedSchoolLive.getValue();
                    String gradesSchoolId;
                    if (selectedSchool5 != null) {
                        gradesSchoolId = Long.valueOf(selectedSchool5.getSchoolId()).toString();
                    } else {
                        gradesSchoolId = null;
                    }
                    DHSRepository gradesRepository = gradesViewModel.repository;
                    kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> gradesCallback = done -> kotlin.Unit.INSTANCE;
                    Objects.requireNonNull(gradesRepository);
                    Intrinsics.checkNotNullParameter(gradesCallback, "callback");
                    // This uses the same token check as the school-year request. Here a missing or
                    // empty token sends nothing and reports nothing.
                    if (gradesRepository.jwtPref.getValue() != null) {
                        Object gradesJwt = gradesRepository.jwtPref.getValue();
                        Intrinsics.checkNotNull(gradesJwt);
                        if (((CharSequence) gradesJwt).length() > 0) {
                            APIService gradesApiService = gradesRepository.apiService;
                            Object gradesJwtValue = gradesRepository.jwtPref.getValue();
                            Intrinsics.checkNotNull(gradesJwtValue);
                            String gradesToken = (String) gradesJwtValue;
                            // Both ids fall back to the values saved in setup preferences when no
                            // school is selected.
                            if (gradesConfId == null) {
                                gradesConfId = gradesRepository.prefSetup.getGenieId();
                            }
                            Intrinsics.checkNotNullExpressionValue(gradesConfId, "confId ?: prefSetup.genieId");
                            if (gradesSchoolId == null) {
                                gradesSchoolId = gradesRepository.prefSetup.getSchoolId();
                            }
                            Intrinsics.checkNotNullExpressionValue(gradesSchoolId, "schoolId ?: prefSetup.schoolId");
                            GetGradesResponseMapper gradesParser = new GetGradesResponseMapper(gradesRepository);
                            // The success and error handlers share one callback that does nothing,
                            // so the outcome of the grade request only reaches the repository.
                            GetGradesSuccessHandler gradesOnSuccess = new GetGradesSuccessHandler(gradesRepository, gradesCallback);
                            GetGradesErrorHandler gradesOnError = new GetGradesErrorHandler(gradesRepository, gradesCallback);
                            Objects.requireNonNull(gradesApiService);
                            // Grades are requested with the conference and school ids rather than
                            // the coach id used for school years.
                            APIService.send(gradesApiService, "mobDHSGradeList", gradesParser, gradesOnSuccess, gradesOnError,
                                    new Pair[]{new Pair<>("mob_conf_genie", gradesConfId), new Pair<>("mob_school_id", gradesSchoolId)},
                                    gradesToken, null, 64);
                        }
                    }

                    /* Status and sort choices, built from the value and label arrays */
                    FilterViewModel statusViewModel = fragment.viewModel;
                    if (statusViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The status map pairs each resource value with its label.
                    MutableLiveData statusLive = statusViewModel.statusLive;
                    Resources resources = fragment.getResources();
                    String[] statusValues = resources.getStringArray(R.array.health_report_filter_status_values);
                    Intrinsics.checkNotNullExpressionValue(statusValues, "resources.getStringArray\u2026ort_filter_status_values)");
                    Resources resources2 = fragment.getResources();
                    String[] statusLabels = resources2.getStringArray(R.array.health_report_filter_status);
                    Intrinsics.checkNotNullExpressionValue(statusLabels, "resources.getStringArray\u2026lth_report_filter_status)");
                    // Pairs are made by position, and zip stops at the shorter array. When a value
                    // repeats, toMap keeps its last label. For example, values [a, b] and labels
                    // [Open, Closed] give {a=Open, b=Closed} in that order.
                    statusLive.setValue(MapsKt.toMap(ArraysKt.zip(statusValues, statusLabels)));
                    FilterViewModel sortViewModel = fragment.viewModel;
                    if (sortViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    MutableLiveData sortByLive = sortViewModel.sortByLive;
                    Resources resources3 = fragment.getResources();
                    String[] sortValues = resources3.getStringArray(R.array.health_report_sort_by_values);
                    Intrinsics.checkNotNullExpressionValue(sortValues, "resources.getStringArray\u2026th_report_sort_by_values)");
                    Resources resources4 = fragment.getResources();
                    String[] sortLabels = resources4.getStringArray(R.array.health_report_sort_by);
                    Intrinsics.checkNotNullExpressionValue(sortLabels, "resources.getStringArray\u2026ay.health_report_sort_by)");
                    // The sort map is built the same way, so its keys are the values array and its
                    // entries are the labels.
                    sortByLive.setValue(MapsKt.toMap(ArraysKt.zip(sortValues, sortLabels)));
                    // This is set only after all three requests are issued and both maps are
                    // published. If anything throws before this line, the next non-null signal
                    // runs the whole block again.
                    fragment.initialized = true;
                }
                return;
            default:
                // Each list delivered here replaces the published activity list. The incoming
                // items go in unchanged after the fixed resource entries.
                List items = (List) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Resources resources = fragment.getResources();
                String[] activityLabels = resources.getStringArray(R.array.health_report_filter_activity);
                Intrinsics.checkNotNullExpressionValue(activityLabels, "resources.getStringArray\u2026h_report_filter_activity)");
                Resources resources2 = fragment.getResources();
                String[] activityValues = resources2.getStringArray(R.array.health_report_filter_activity_value);
                Intrinsics.checkNotNullExpressionValue(activityValues, "resources.getStringArray\u2026rt_filter_activity_value)");
                FilterViewModel filterViewModel = fragment.viewModel;
                if (filterViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // When the view model reports loaded, every resource label becomes a fixed entry.
                // Otherwise only the last label and value pair is put first.
                if (filterViewModel.isLoaded()) {
                    int labelCount = activityLabels.length;
                    ArrayList fixedEntries = new ArrayList(labelCount);
                    int index = 0;
                    int length = activityLabels.length;

                    // Labels and values are read as parallel arrays: entry i pairs label i with
                    // value i, and its other fields are empty strings, false or 0. With 3 labels
                    // and 5 incoming items, the result holds 8 entries with the fixed ones first.
                    while (index < length) {
                        String label = activityLabels[index];
                        Intrinsics.checkNotNullExpressionValue(label, "name");
                        String entryValue = activityValues[index];
                        MobSchoolInfo entry = new MobSchoolInfo(label, "", false, entryValue, 0, "", "");
                        fixedEntries.add(entry);
                        ++index;
                    }
                    ArrayList entries = new ArrayList(fixedEntries);
                    entries.addAll(items);
                    FilterViewModel filterViewModel2 = fragment.viewModel;
                    if (filterViewModel2 != null) {
                        // The same list object goes to the LiveData and to the adapter, so the
                        // dropdown shows exactly what the view model holds.
                        filterViewModel2.activitiesLive.setValue(entries);
                        DropDownAdapter actAdapter = fragment.actAdapter;
                        if (actAdapter != null) {
                            actAdapter.setFilteredItems(entries);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    // ArraysKt.last throws on an empty array, so both activity resource arrays
                    // need at least one element on this path.
                    String lastLabel = ArraysKt.last(activityLabels);
                    Intrinsics.checkNotNullExpressionValue(lastLabel, "additional.last()");
                    String lastValue = ArraysKt.last(activityValues);
                    MobSchoolInfo lastEntry = new MobSchoolInfo(lastLabel, "", false, lastValue, 0, "", "");
                    // The single fixed entry comes first, so 5 incoming items give 6 entries.
                    ArrayList lastEntryFirst = CollectionsKt.arrayListOf(new MobSchoolInfo[] {lastEntry});
                    lastEntryFirst.addAll(items);
                    FilterViewModel filterViewModel3 = fragment.viewModel;
                    if (filterViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }

                    filterViewModel3.activitiesLive.setValue(lastEntryFirst);
                    DropDownAdapter actAdapter2 = fragment.actAdapter;
                    if (actAdapter2 != null) {
                        actAdapter2.setFilteredItems(lastEntryFirst);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                        throw null;
                    }
                }
                FilterViewModel filterViewModel4 = fragment.viewModel;
                if (filterViewModel4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MutableLiveData<String> selectedIdsLive = filterViewModel4.selectedActivityIdsLive;
                ReportFormViewModel reportFormViewModel = fragment.actViewModel;

                if (reportFormViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                // Falls back to the user type, then to "student", when no activity is set
                String activity = reportFormViewModel.activityLive.getValue();
                if (activity != null && activity.length() <= 0) {
                    activity = null;
                }
                if (activity == null) {
                    ReportFormViewModel reportFormViewModel2 = fragment.actViewModel;
                    if (reportFormViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    activity = reportFormViewModel2.userTypeLive.getValue();
                    if (activity == null || activity.length() <= 0) {
                        activity = null;
                    }
                    if (activity == null) {
                        activity = "student";
                    }
                }
                // The resolved value is written before it is read back, so the loop below always
                // sees a non-empty string.
                selectedIdsLive.setValue(activity);
                FilterViewModel filterViewModel5 = fragment.viewModel;
                if (filterViewModel5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                String selectedIds = filterViewModel5.selectedActivityIdsLive.getValue();

                if (selectedIds != null) {
                    // The stored value is split on commas, so "12,34" gives 12 and 34. Ids that
                    // match a fixed resource value are skipped, and every other id is marked
                    // checked.
                    for (String id : StringsKt.split(selectedIds, new String[]{","}, false, 0)) {
                        Resources idResources = fragment.getResources();
                        String[] fixedValues = idResources.getStringArray(R.array.health_report_filter_activity_value);
                        Intrinsics.checkNotNullExpressionValue(fixedValues, "resources.getStringArray\u2026rt_filter_activity_value)");

                        if (!ArraysKt.contains(fixedValues, id)) {
                            DropDownAdapter adapter = fragment.actAdapter;
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                throw null;
                            }
                            Intrinsics.checkNotNullParameter(id, "id");
                            // Checked states are only added here, never cleared. An id that was
                            // already checked stays true, and one checked earlier but now absent
                            // keeps its state.
                            adapter.checkedStates.put(id, Boolean.TRUE);
                        }
                    }
                }
                return;
        }
    }

    /**
     * A mode of 0 expects a Boolean load signal. Any other value expects the activity list.
     */
    public FilterFragmentObserver(FilterFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
