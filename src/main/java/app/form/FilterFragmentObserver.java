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

/**
 * Observer with two modes. Mode 0 receives a Boolean that starts the first load of school years,
 * activities and grades and fills the status and sort choices. Any other mode receives the loaded
 * activity list, puts fixed entries in front of it and restores the checked states.
 */
public final class FilterFragmentObserver implements Observer {
    public final int mode;
    public final FilterFragment fragment;

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0:
                FilterFragment f1_ = fragment;
                Boolean b_1 = (Boolean) value;
                Intrinsics.checkNotNullParameter(f1_, "this$0");
                // Null values are ignored, and so is every emission once initialized is set. Only
                // null is checked, so false starts the load just as true does.
                if (!f1_.initialized && b_1 != null) {
                    b_1.booleanValue();
                    FilterViewModel viewModel1_ = f1_.viewModel;
                    if (viewModel1_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    ReportFormViewModel actViewModel_ = f1_.actViewModel;
                    if (actViewModel_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 sc_ = actViewModel_.selectedSchoolLive.getValue();
                    String conf__;
                    // The conference id comes from the selected school. When no school is selected
                    // it stays null and the genie id from the setup preferences is used instead.
                    if (sc_ != null) {
                        conf__ = Long.valueOf(sc_.getConferenceId()).toString();
                    } else {
                        conf__ = null;
                    }
                    DHSRepository repo_ = viewModel1_.repository;
                    // When the JWT is missing or empty, no request is sent and a 403 message goes
                    // to handleError.
                    if (repo_.jwtPref.getValue() != null) {
                        Object tem_ = repo_.jwtPref.getValue();
                        Intrinsics.checkNotNull(tem_);
                        if (((CharSequence) tem_).length() > 0) {
                            APIService service1_ = repo_.apiService;
                            Object jwtValue_ = repo_.jwtPref.getValue();
                            Intrinsics.checkNotNull(jwtValue_);
                            String jjw_ = (String) jwtValue_;
                            if (conf__ == null) {
                                conf__ = repo_.prefSetup.getGenieId();
                            }
                            Intrinsics.checkNotNullExpressionValue(conf__, "confId ?: prefSetup.genieId");
                            Boolean tt_ = repo_.prefUser.isAD();
                            Intrinsics.checkNotNullExpressionValue(tt_, "prefUser.isAD");
                            // Administrators are sent without a coach id
                            String coach_;
                            if (tt_) {
                                coach_ = "";
                            } else {
                                coach_ = repo_.prefUser.getUserCoachId();
                            }
                            Intrinsics.checkNotNullExpressionValue(coach_, "if(prefUser.isAD) \"\" else prefUser.userCoachId");
                            GetASSchoolYearParser succ_ = new GetASSchoolYearParser(repo_);
                            GetASSchoolYearOnSuccess err_ = new GetASSchoolYearOnSuccess(repo_);
                            GetASSchoolYearOnError fail_ = new GetASSchoolYearOnError(repo_);
                            Objects.requireNonNull(service1_);
                            APIService.send(service1_, "mobGetAsSchoolYear", succ_, err_, fail_,
                                    new Pair[]{new Pair<>("mob_conf_genie", conf__), new Pair<>("mob_coach_id", coach_)},
                                    jjw_, null, 64);
                        } else {
                            repo_.handleError("403: Not authorized");
                        }
                    } else {
                        repo_.handleError("403: Not authorized");
                    }

                    /* Activities portion */
                    FilterViewModel viewModel2_ = f1_.viewModel;
                    if (viewModel2_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    ReportFormViewModel actViewModel3_ = f1_.actViewModel;
                    if (actViewModel3_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 sc2_ = actViewModel3_.selectedSchoolLive.getValue();
                    // For activities, the conference and school ids are passed as they are,
                    // including null when no school is selected.
                    String conf_2 = sc2_ != null ? Long.valueOf(sc2_.getConferenceId()).toString() : null;
                    ReportFormViewModel actViewModel4_ = f1_.actViewModel;
                    if (actViewModel4_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 sc4_ = actViewModel4_.selectedSchoolLive.getValue();
                    String school_2 = sc4_ != null ? Long.valueOf(sc4_.getSchoolId()).toString() : null;
                    viewModel2_.repository.getActivities(conf_2, school_2, done -> kotlin.Unit.INSTANCE);

                    /* Grades portion */
                    FilterViewModel gradeVm_ = f1_.viewModel;
                    if (gradeVm_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    ReportFormViewModel actViewModel5_ = f1_.actViewModel;
                    if (actViewModel5_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 schoolII_v2_ = actViewModel5_.selectedSchoolLive.getValue();
                    String conf_3;
                    if (schoolII_v2_ != null) {
                        conf_3 = Long.valueOf(schoolII_v2_.getConferenceId()).toString();
                    } else {
                        conf_3 = null;
                    }
                    ReportFormViewModel actViewModel6_ = f1_.actViewModel;
                    if (actViewModel6_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 ck_ = actViewModel6_.selectedSchoolLive.getValue();
                    String skID_;
                    if (ck_ != null) {
                        skID_ = Long.valueOf(ck_.getSchoolId()).toString();
                    } else {
                        skID_ = null;
                    }
                    DHSRepository passRepo_ = gradeVm_.repository;
                    kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> inst_ = done -> kotlin.Unit.INSTANCE;
                    Objects.requireNonNull(passRepo_);
                    Intrinsics.checkNotNullParameter(inst_, "callback");
                    // Unlike the school-year request, a missing or empty token here sends nothing
                    // and reports no error.
                    if (passRepo_.jwtPref.getValue() != null) {
                        Object ignore_ = passRepo_.jwtPref.getValue();
                        Intrinsics.checkNotNull(ignore_);
                        if (((CharSequence) ignore_).length() > 0) {
                            APIService service2_ = passRepo_.apiService;
                            Object jwtValue2_ = passRepo_.jwtPref.getValue();
                            Intrinsics.checkNotNull(jwtValue2_);
                            String jjw2_ = (String) jwtValue2_;
                            if (conf_3 == null) {
                                conf_3 = passRepo_.prefSetup.getGenieId();
                            }
                            Intrinsics.checkNotNullExpressionValue(conf_3, "confId ?: prefSetup.genieId");
                            // With no selected school, the school id falls back to the one in the
                            // setup preferences.
                            if (skID_ == null) {
                                skID_ = passRepo_.prefSetup.getSchoolId();
                            }
                            Intrinsics.checkNotNullExpressionValue(skID_, "schoolId ?: prefSetup.schoolId");
                            GetGradesResponseMapper success_ = new GetGradesResponseMapper(passRepo_);
                            GetGradesSuccessHandler error_ = new GetGradesSuccessHandler(passRepo_, inst_);
                            GetGradesErrorHandler attempt_ = new GetGradesErrorHandler(passRepo_, inst_);
                            Objects.requireNonNull(service2_);
                            APIService.send(service2_, "mobDHSGradeList", success_, error_, attempt_,
                                    new Pair[]{new Pair<>("mob_conf_genie", conf_3), new Pair<>("mob_school_id", skID_)},
                                    jjw2_, null, 64);
                        }
                    }

                    /* Status and sort choices, built from the value and label arrays */
                    FilterViewModel tmpViewModel_ = f1_.viewModel;
                    if (tmpViewModel_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    MutableLiveData tmpStatLive_ = tmpViewModel_.statusLive;
                    Resources rsr_ = f1_.getResources();
                    String[] bunchVals_ = rsr_.getStringArray(R.array.health_report_filter_status_values);
                    Intrinsics.checkNotNullExpressionValue(bunchVals_, "resources.getStringArray\u2026ort_filter_status_values)");
                    Resources rsrL_ = f1_.getResources();
                    String[] tagVals_ = rsrL_.getStringArray(R.array.health_report_filter_status);
                    Intrinsics.checkNotNullExpressionValue(tagVals_, "resources.getStringArray\u2026lth_report_filter_status)");
                    // Pairs values with labels by index, keyed by value. If the arrays differ in
                    // length the extra entries are dropped: values [a, b] with labels [A, B, C]
                    // give {a=A, b=B}. A repeated value keeps its last label.
                    tmpStatLive_.setValue(MapsKt.toMap(ArraysKt.zip(bunchVals_, tagVals_)));
                    FilterViewModel sortViewModel_ = f1_.viewModel;
                    if (sortViewModel_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    MutableLiveData viewPref_ = sortViewModel_.sortByLive;
                    Resources r3_ = f1_.getResources();
                    String[] arr3_ = r3_.getStringArray(R.array.health_report_sort_by_values);
                    Intrinsics.checkNotNullExpressionValue(arr3_, "resources.getStringArray\u2026th_report_sort_by_values)");
                    Resources t2_ = f1_.getResources();
                    String[] p4_ = t2_.getStringArray(R.array.health_report_sort_by);
                    Intrinsics.checkNotNullExpressionValue(p4_, "resources.getStringArray\u2026ay.health_report_sort_by)");
                    viewPref_.setValue(MapsKt.toMap(ArraysKt.zip(arr3_, p4_)));
                    // This is set only after every step above succeeds. If one of them throws, the
                    // flag stays false and the next emission runs the whole load again.
                    f1_.initialized = true;
                }
                return;
            default:
                FilterFragment f2_ = fragment;
                // The value must be a List. A null value reaches addAll below and throws.
                List items_ = (List) value;
                Intrinsics.checkNotNullParameter(f2_, "this$0");
                Resources r_ = f2_.getResources();
                String[] k_ = r_.getStringArray(R.array.health_report_filter_activity);
                Intrinsics.checkNotNullExpressionValue(k_, "resources.getStringArray\u2026h_report_filter_activity)");
                Resources r2_ = f2_.getResources();
                String[] extra_ = r2_.getStringArray(R.array.health_report_filter_activity_value);
                Intrinsics.checkNotNullExpressionValue(extra_, "resources.getStringArray\u2026rt_filter_activity_value)");
                FilterViewModel actViewModel_ = f2_.viewModel;
                if (actViewModel_ == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Once loaded, every fixed entry goes in front of the items. Before that only the
                // last fixed entry does. For example, 3 fixed labels and 5 items give 8 entries
                // once loaded and 6 before.
                if (actViewModel_.isLoaded()) {
                    int k_check_ = k_.length;
                    ArrayList list_ = new ArrayList(k_check_);
                    int i_2 = 0;
                    int len_ = k_.length;

                    while (i_2 < len_) {
                        String name_ = k_[i_2];
                        Intrinsics.checkNotNullExpressionValue(name_, "name");
                        // Values are read at the label's index, so the values array must be at
                        // least as long as the labels array.
                        String val_ = extra_[i_2];
                        MobSchoolInfo rcd_ = new MobSchoolInfo(name_, "", false, val_, 0, "", "");
                        list_.add(rcd_);
                        ++i_2;
                    }
                    // Fixed entries always come before the loaded items, in array order.
                    ArrayList arr_ = new ArrayList(list_);
                    arr_.addAll(items_);
                    FilterViewModel vm_ = f2_.viewModel;
                    if (vm_ != null) {
                        vm_.activitiesLive.setValue(arr_);
                        DropDownAdapter actAdapter_ = f2_.actAdapter;
                        if (actAdapter_ != null) {
                            actAdapter_.setFilteredItems(arr_);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    // last() throws on an empty array, so both arrays need at least one entry.
                    // Label and value are paired from the end, which matches only if the arrays
                    // are the same length.
                    String kt_ = ArraysKt.last(k_);
                    Intrinsics.checkNotNullExpressionValue(kt_, "additional.last()");
                    String kt2_ = ArraysKt.last(extra_);
                    MobSchoolInfo r_x_ = new MobSchoolInfo(kt_, "", false, kt2_, 0, "", "");
                    ArrayList list2_ = CollectionsKt.arrayListOf(new MobSchoolInfo[] {r_x_});
                    list2_.addAll(items_);
                    FilterViewModel viewModel_ = f2_.viewModel;
                    if (viewModel_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }

                    viewModel_.activitiesLive.setValue(list2_);
                    DropDownAdapter actAdapter2_ = f2_.actAdapter;
                    if (actAdapter2_ != null) {
                        actAdapter2_.setFilteredItems(list2_);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                        throw null;
                    }
                }
                FilterViewModel filterModel_ = f2_.viewModel;
                if (filterModel_ == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MutableLiveData<String> filterLive_ = filterModel_.selectedActivityIdsLive;
                ReportFormViewModel activityModel_ = f2_.actViewModel;

                if (activityModel_ == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                // Falls back to the user type, then to "student", when no activity is set
                String act_ = activityModel_.activityLive.getValue();
                // An empty activity counts as unset, the same as null.
                if (act_ != null && act_.length() <= 0) {
                    act_ = null;
                }
                if (act_ == null) {
                    ReportFormViewModel activityViewModel_ = f2_.actViewModel;
                    if (activityViewModel_ == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    act_ = activityViewModel_.userTypeLive.getValue();
                    if (act_ == null || act_.length() <= 0) {
                        act_ = null;
                    }
                    if (act_ == null) {
                        act_ = "student";
                    }
                }
                filterLive_.setValue(act_);
                FilterViewModel autoViewModel_ = f2_.viewModel;
                if (autoViewModel_ == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                String tt_ = autoViewModel_.selectedActivityIdsLive.getValue();

                if (tt_ != null) {
                    // The ids are comma separated. Ids that match a fixed filter value are
                    // skipped, and every other id is marked checked. Entries are only ever set to
                    // TRUE here and never cleared, so earlier checks stay in place.
                    for (String s_ : StringsKt.split(tt_, new String[]{","}, false, 0)) {
                        Resources r_b_ = f2_.getResources();
                        String[] tmp_ = r_b_.getStringArray(R.array.health_report_filter_activity_value);
                        Intrinsics.checkNotNullExpressionValue(tmp_, "resources.getStringArray\u2026rt_filter_activity_value)");

                        if (!ArraysKt.contains(tmp_, s_)) {
                            DropDownAdapter obj_ = f2_.actAdapter;
                            if (obj_ == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actAdapter");
                                throw null;
                            }
                            Intrinsics.checkNotNullParameter(s_, "id");
                            obj_.checkedStates.put(s_, Boolean.TRUE);
                        }
                    }
                }
                return;
        }
    }

    /**
     * A trigger of 0 expects a Boolean load signal. Any other value expects the activity list.
     */
    public FilterFragmentObserver(FilterFragment this$0, int trigger) {
        mode = trigger;
        fragment = this$0;
    }
}
