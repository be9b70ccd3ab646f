/*
 * Turns clicks on a ReportFragment's views into navigation, choosing the destination by the
 * integer action fixed at construction. Each branch finds the fragment's NavController, fills a
 * fresh Bundle and navigates with no options or extras. Actions 0 and 1 open the list destination,
 * by today's date or by the stored season and school year. Action 2, and every value outside 0 to
 * 4, open the filter destination in season or student mode. Actions 3 and 4 open date and team
 * selection, tagging the caller.
 */
package app.report.nav;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.model.ReportFilterType;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragmentViewModel;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;

public final class ReportNavClickListener implements View.OnClickListener {
    // Selects which destination a click navigates to.
    public final int action;
    /**
     * Serves as the navigation host lookup and, for action 1, as the ViewModel owner.
     * findNavController throws if the fragment is not inside a navigation host when the click
     * arrives.
     */
    public final ReportFragment fragment;

    public ReportNavClickListener(ReportFragment reportFragment, int action) {
        this.action = action;
        this.fragment = reportFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ReportFragment reportFragment = this.fragment;
                int index = ReportFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(reportFragment);
                // Joda's no-argument LocalDate is today in the default time zone. The pattern
                // gives a four-digit year, then two-digit month and day, separated by hyphens.
                String date = new LocalDate().toString("yyyy-MM-dd");
                Bundle bundle = new Bundle();
                // Both list branches write the same five keys, with null where a filter is unused.
                // This one fills only date.
                bundle.putBoolean("isPrevSeason", false);
                bundle.putString("agl", null);
                bundle.putString("seasonId", null);
                bundle.putString("schoolYear", null);
                bundle.putString("date", date);
                navController.navigate(R.id.viewList, bundle, null, null);
                return;
            }
            case 1: {
                ReportFragment reportFragment = this.fragment;
                int index = ReportFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(reportFragment);
                // ViewModelProvider scoped to the fragment returns the fragment's existing
                // ReportFragmentViewModel if one was created for it. Both lookups reach the same
                // preference setup.
                String seasonId = (String) new ViewModelProvider(reportFragment).get(ReportFragmentViewModel.class).getRepository().getPrefSetup().getMcoSeasonId();
                String schoolYear = (String) new ViewModelProvider(reportFragment).get(ReportFragmentViewModel.class).getRepository().getPrefSetup().getMcoSyId();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPrevSeason", false);
                bundle.putString("agl", null);
                bundle.putString("seasonId", seasonId);
                bundle.putString("schoolYear", schoolYear);
                // Date is null here, so the list request is defined by season and school year
                // instead of a day.
                bundle.putString("date", null);
                navController.navigate(R.id.viewList, bundle, null, null);
                return;
            }
            case 2: {
                ReportFragment reportFragment = this.fragment;
                int index = ReportFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(reportFragment);
                // Season mode for the filter screen; the default branch sends student mode through
                // identical code.
                ReportFilterType reportFilterType = ReportFilterType.BY_SEASON;
                Intrinsics.checkNotNullParameter(reportFilterType, "mode");
                Bundle bundle = new Bundle();
                // The filter branches pass an empty string for agl, whereas the list branches pass
                // null.
                bundle.putString("agl", "");
                // The check runs on the class at run time: Parcelable is tried first, then
                // Serializable. If neither applies, the click throws UnsupportedOperationException
                // instead of navigating.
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
            case 3: {
                ReportFragment reportFragment = this.fragment;
                int index = ReportFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(reportFragment);
                Bundle bundle = new Bundle();
                // The date and team branches send only this caller tag, with no filter values.
                bundle.putString("callerFragment", "attendanceReport");
                navController.navigate(R.id.selectDate, bundle, null, null);
                return;
            }
            case 4: {
                ReportFragment reportFragment = this.fragment;
                int index = ReportFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(reportFragment);
                Bundle bundle = new Bundle();
                bundle.putString("callerFragment", "attendanceReport");
                navController.navigate(R.id.callSelectTeam, bundle, null, null);
                return;
            }
            // Covers action 5 and any other value not handled above, including negatives, all
            // sending student mode to the filter screen.
            default: {
                ReportFragment reportFragment = this.fragment;
                int index = ReportFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(reportFragment, "this$0");
                NavController navController = NavHostFragment.findNavController(reportFragment);
                ReportFilterType reportFilterType = ReportFilterType.BY_STUDENT;
                Intrinsics.checkNotNullParameter(reportFilterType, "mode");
                Bundle bundle = new Bundle();
                bundle.putString("agl", "");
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
