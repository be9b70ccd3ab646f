/*
 * Turns clicks on a ReportWithEventFragment's views into navigation, carrying the current event's
 * agl from the fragment's navigation arguments. Action 0 opens the list destination for the
 * event's date, and action 1 opens it for the stored season and school year. Action 2 opens the
 * filter destination in season mode, and every other action opens it in student mode. Missing
 * event data is replaced by empty strings rather than null.
 */
package app.report.nav;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain;
import com.telmerix.activityscheduler.dashboard.new_attendance.model.ReportFilterType;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportWithEventFragment;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ReportWithEventNavClickListener implements View.OnClickListener {
    // Selects which destination a click navigates to.
    public final int action;
    /**
     * Provides the nav host, the navigation arguments holding the event, and the report ViewModel
     * used for season lookups.
     */
    public final ReportWithEventFragment fragment;

    public ReportWithEventNavClickListener(ReportWithEventFragment reportWithEventFragment, int action) {
        this.action = action;
        this.fragment = reportWithEventFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Serves as the empty-string fallback, and is then reused to hold whichever value each
        // branch reads: the date in case 0, the agl elsewhere.
        String value = "";
        switch (this.action) {
            case 0: {
                ReportWithEventFragment reportWithEventFragment = this.fragment;
                int index = ReportWithEventFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(reportWithEventFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(reportWithEventFragment);
                // getEvent can return null, for example when no event was passed. Every branch
                // guards against that before reading agl.
                AttendancesModelDomain attendancesModelDomain = reportWithEventFragment.getArgs().getEvent();
                // With no event, or an event whose agl is null, agl becomes "" rather than null.
                String agl = attendancesModelDomain == null ? null : attendancesModelDomain.getAgl();
                if (agl == null) {
                    agl = value;
                }
                // The event date is passed on exactly as stored in the arguments, not reformatted.
                // The other listener instead formats today's date.
                String date = reportWithEventFragment.getArgs().getEventDate();
                if (date != null) {
                    // A null event date leaves value as "". The list destination then receives an
                    // empty date rather than null, unlike the season branch below.
                    value = date;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPrevSeason", false);
                bundle.putString("agl", agl);
                bundle.putString("seasonId", null);
                bundle.putString("schoolYear", null);
                bundle.putString("date", value);
                navController.navigate(R.id.viewList, bundle, null, null);
                return;
            }
            case 1: {
                ReportWithEventFragment reportWithEventFragment = this.fragment;
                int index = ReportWithEventFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(reportWithEventFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(reportWithEventFragment);
                AttendancesModelDomain attendancesModelDomain = reportWithEventFragment.getArgs().getEvent();
                // The agl fallback is written inline here: value stays "" unless an event with a
                // non-null agl exists.
                if (attendancesModelDomain != null) {
                    String agl = attendancesModelDomain.getAgl();
                    if (agl != null) {
                        value = agl;
                    }
                }
                // Reads season and school year through the fragment's own report ViewModel rather
                // than a new ViewModelProvider lookup.
                String seasonId = (String) reportWithEventFragment.getReportViewModel().getRepository().getPrefSetup().getMcoSeasonId();
                String schoolYear = (String) reportWithEventFragment.getReportViewModel().getRepository().getPrefSetup().getMcoSyId();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPrevSeason", false);
                bundle.putString("agl", value);
                bundle.putString("seasonId", seasonId);
                bundle.putString("schoolYear", schoolYear);
                // Date is null, so this list request is defined by season and school year together
                // with the event's agl.
                bundle.putString("date", null);
                navController.navigate(R.id.viewList, bundle, null, null);
                return;
            }
            case 2: {
                ReportWithEventFragment reportWithEventFragment = this.fragment;
                int index = ReportWithEventFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(reportWithEventFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(reportWithEventFragment);
                AttendancesModelDomain attendancesModelDomain = reportWithEventFragment.getArgs().getEvent();
                if (attendancesModelDomain != null) {
                    String agl = attendancesModelDomain.getAgl();
                    if (agl != null) {
                        value = agl;
                    }
                }
                // Same agl fallback as above, paired with season mode for the filter screen.
                ReportFilterType reportFilterType = ReportFilterType.BY_SEASON;
                Intrinsics.checkNotNullParameter(reportFilterType, "mode");
                Bundle bundle = new Bundle();
                bundle.putString("agl", value);
                // Parcelable is tried before Serializable. A type implementing neither makes the
                // click throw UnsupportedOperationException instead of navigating.
                if (Parcelable.class.isAssignableFrom(ReportFilterType.class)) {
                    bundle.putParcelable("mode", (Parcelable) (Object) reportFilterType);
                } else if (Serializable.class.isAssignableFrom(ReportFilterType.class)) {
                    bundle.putSerializable("mode", reportFilterType);
                } else {
                    throw new UnsupportedOperationException(ReportFilterType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
                navController.navigate(R.id.viewFilter, bundle, null, null);
                return;
            }
            // Handles action 3 and every other value besides 0, 1 and 2, sending student mode with
            // the event's agl or "".
            default: {
                ReportWithEventFragment reportWithEventFragment = this.fragment;
                int index = ReportWithEventFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(reportWithEventFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(reportWithEventFragment);
                AttendancesModelDomain attendancesModelDomain = reportWithEventFragment.getArgs().getEvent();
                if (attendancesModelDomain != null) {
                    String agl = attendancesModelDomain.getAgl();
                    if (agl != null) {
                        value = agl;
                    }
                }
                ReportFilterType reportFilterType = ReportFilterType.BY_STUDENT;
                Intrinsics.checkNotNullParameter(reportFilterType, "mode");
                Bundle bundle = new Bundle();
                bundle.putString("agl", value);
                if (Parcelable.class.isAssignableFrom(ReportFilterType.class)) {
                    bundle.putParcelable("mode", (Parcelable) (Object) reportFilterType);
                } else if (Serializable.class.isAssignableFrom(ReportFilterType.class)) {
                    bundle.putSerializable("mode", reportFilterType);
                } else {
                    throw new UnsupportedOperationException(ReportFilterType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
                navController.navigate(R.id.viewFilter, bundle, null, null);
                return;
            }
        }
    }
}
