/*
 * Reacts to LiveData emissions for ReportFragment, with the constructor code choosing which stream
 * an instance serves. Code 0 loads the report once from the navigation arguments and the selected
 * school, and code 1 loads screening questions for each new setting. Code 3 records the selected
 * count and the default branch records an error text on the fragment. Code 2 reads both of these
 * to choose between the list and the retry layout, so it only sees values those streams have
 * already delivered.
 */
package app.form;

import android.view.View;

import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.ReportFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository;

import app.databinding.RecyclerRetryBinding;
import app.model.ScreeningSetting;
import app.model.School2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ReportFragmentObserver implements Observer {
    public final int switching_field;
    public final ReportFragment fragment;

    public ReportFragmentObserver(ReportFragment fragment, int t) {
        this.switching_field = t;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object it) {
        ReportViewModel reportViewModel;
        int i = this.switching_field;
        // Stays null, so a missing selected school yields a null school id in the requests below.
        String str = null;
        ReportFragment reportFragment = this.fragment;
        switch (i) {
            case 0: {
                Boolean bool = (Boolean) it;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                // dataLoaded guards against repeated loads: once a report request has been issued,
                // later emissions on this stream are ignored, and a null emission never starts a
                // load.
                if (!reportFragment.dataLoaded && bool != null) {
                    // Both true and false start the load; only null is skipped.
                    bool.booleanValue();
                    ReportFormViewModel actViewModel = reportFragment.actViewModel;
                    if (actViewModel == null) {
                        // throwUninitializedPropertyAccessException throws
                        // UninitializedPropertyAccessException naming the unset field; the same
                        // guard precedes every late-initialised field read in this class.
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    // The loading indicator is turned on before the request; the code 2 branch
                    // turns it off again when it shows the retry layout.
                    actViewModel.loading.setValue(Boolean.TRUE);
                    reportViewModel = reportFragment.viewModel;
                    if (reportViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // Each navigation argument is passed to loadReport by position, e.g. getSy()
                    // becomes its second argument, so the order of the call's arguments is what
                    // matters.
                    String reportType = reportFragment.getNavArgs().getType();
                    String groupId = reportFragment.getNavArgs().getSy();
                    String userType = reportFragment.getNavArgs().getStatus();
                    String startDate = reportFragment.getNavArgs().getDate();
                    String endDate = reportFragment.getNavArgs().getAgl();
                    String status = reportFragment.getNavArgs().getOrder();
                    String timeZone = reportFragment.getNavArgs().getGrade();
                    ReportFormViewModel actViewModel2 = reportFragment.actViewModel;
                    if (actViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    // The conference id is the selected school's number as decimal text, e.g. 42L
                    // becomes "42"; with no school selected it is null.
                    School2 school = actViewModel2.selectedSchool.getValue();
                    String conferenceId = school != null ? Long.valueOf(school.getConferenceId()).toString() : null;
                    ReportFormViewModel actViewModel3 = reportFragment.actViewModel;
                    if (actViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 school2 = actViewModel3.selectedSchool.getValue();
                    reportViewModel.loadReport(reportType, groupId, userType, startDate, endDate, status, "", "", 2000, 1,
                            timeZone, conferenceId,
                            school2 != null ? Long.valueOf(school2.getSchoolId()).toString() : str);
                    // Set only after the request is issued, so an exception thrown above leaves
                    // the flag false and a later emission tries again.
                    reportFragment.dataLoaded = true;
                }
                return;
            }
            case 1: {
                ScreeningSetting screeningSetting = (ScreeningSetting) it;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                // A null setting is ignored, and there is no guard like dataLoaded, so every new
                // non-null setting triggers another question load.
                if (screeningSetting != null) {
                    int id = screeningSetting.getSettingId();
                    ReportFormViewModel actViewModel = reportFragment.actViewModel;
                    if (actViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    actViewModel.loading.setValue(Boolean.TRUE);
                    reportViewModel = reportFragment.viewModel;
                    if (reportViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The integer setting id becomes its decimal string, e.g. 7 becomes "7", which
                    // is the form the repository call takes.
                    String valueOf = String.valueOf(id);
                    ReportFormViewModel actViewModel2 = reportFragment.actViewModel;
                    if (actViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 it2 = actViewModel2.selectedSchool.getValue();
                    String obj = it2 != null ? Long.valueOf(it2.getConferenceId()).toString() : null;
                    ReportFormViewModel actViewModel3 = reportFragment.actViewModel;
                    if (actViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    School2 it3 = actViewModel3.selectedSchool.getValue();
                    String schoolId = it3 != null ? Long.valueOf(it3.getSchoolId()).toString() : str;
                    Intrinsics.checkNotNullParameter(valueOf, "settingId");
                    // The completion callback ignores its result and only returns Unit, so nothing
                    // in this branch reacts when the load finishes.
                    reportViewModel.repository.loadDHSQuestions(valueOf, "", obj, schoolId, done -> kotlin.Unit.INSTANCE);
                }
                return;
            }
            case 2: {
                Boolean count = (Boolean) it;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                // checkNotNullExpressionValue throws NullPointerException on a null emission, so
                // this stream must not emit null.
                Intrinsics.checkNotNullExpressionValue(count, "it");
                // The retry layout appears only when the flag is true and the code 3 branch has
                // stored a count above 299. For example, true with selectedCount 300 shows it, and
                // true with 299 shows the list.
                if (count && reportFragment.selectedCount > 299) {
                    ReportFormViewModel actViewModel = reportFragment.actViewModel;
                    if (actViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    actViewModel.loading.setValue(Boolean.FALSE);
                    RecyclerRetryBinding recyclerRetryBinding = reportFragment.binding;
                    if (recyclerRetryBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The list is swapped for the retry layout.
                    recyclerRetryBinding.recyclerView.setVisibility(View.GONE);
                    RecyclerRetryBinding recyclerRetryBinding2 = reportFragment.binding;
                    if (recyclerRetryBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    recyclerRetryBinding2.retryLayout.getRoot().setVisibility(View.VISIBLE);
                    RecyclerRetryBinding recyclerRetryBinding3 = reportFragment.binding;
                    if (recyclerRetryBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The message comes from currentFilter, which the default branch fills from
                    // the view model's error message.
                    recyclerRetryBinding3.retryLayout.messageText.setText(reportFragment.currentFilter);
                } else {
                    RecyclerRetryBinding recyclerRetryBinding = reportFragment.binding;
                    if (recyclerRetryBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    recyclerRetryBinding.recyclerView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 3: {
                Integer count2 = (Integer) it;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(count2, "it");
                // Counts of 299 or less are dropped and selectedCount keeps its previous value,
                // e.g. 350 is stored while 120 is not, so this branch never moves it back below
                // the threshold.
                if (count2.intValue() > 299) {
                    reportFragment.selectedCount = count2;
                }
                return;
            }
            default: {
                String it4 = (String) it;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(it4, "it");
                // An empty string is ignored; for any other text the emitted value acts only as a
                // trigger and the message is taken from the view model.
                if (it4.length() > 0) {
                    reportViewModel = reportFragment.viewModel;
                    if (reportViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    String first = reportViewModel.errorMessage.getValue();
                    String part;
                    // Second ':'-separated part of the server message, if any.
                    if (first == null
                            || (part = CollectionsKt.getOrNull(StringsKt.split(first, new String[]{":"}, false, 0), 1)) == null) {
                        // Fallback for a null message or one without a colon. For example,
                        // "Timeout" splits into one part so index 1 is missing, while
                        // "500:Timeout:retry" gives "Timeout".
                        part = "Server error";
                    }
                    // Stored for the code 2 branch, which shows it as the retry message.
                    reportFragment.currentFilter = part;
                }
                return;
            }
        }
    }
}
