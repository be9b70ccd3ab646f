/*
 * Reacts to LiveData changes for AdminSelectTeamFragment, with one instance per observed stream,
 * chosen by mode. In mode 0 it puts a new team list into the fragment's adapter and shows or hides
 * the empty-state layout. In any other mode it turns the chosen Schedule into navigation arguments
 * and opens the attendance result screen. The list branch reads the fragment's adapter and
 * binding, so both must be set before a list arrives.
 */
package app.navargs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.common.AdminSelectTeamFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.SelectTeamFragment;
import com.telmerix.activityscheduler.newpv.model.Schedule;

import app.databinding.SearchTeamBinding;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public final class AdminSelectTeamListener implements Observer {
    // 0: observes the team list, otherwise: observes the selected schedule
    public final int mode;
    /**
     * Fragment whose adapter, binding, view model and navigation controller the branches use.
     */
    public final AdminSelectTeamFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                AdminSelectTeamFragment adminSelectTeamFragment = this.fragment;
                // Unchecked cast, so mode 0 must be registered only on a stream that emits lists.
                List list = (List) obj;
                int i = AdminSelectTeamFragment.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(adminSelectTeamFragment, "this$0");
                SelectTeamFragment.ScheduleAdapter scheduleAdapter = adminSelectTeamFragment.adapter;
                if (scheduleAdapter != null) {
                    Intrinsics.checkNotNullExpressionValue(list, "it");
                    // Replaces the adapter's data and then redraws every row, since no finer
                    // change notice is sent.
                    scheduleAdapter.setSchedules(list);
                    scheduleAdapter.notifyDataSetChanged();
                    // The empty message is shown only when nothing is loading
                    if (!list.isEmpty() || adminSelectTeamFragment.getViewModel().getLoadState().getValue() == DataLoadState.Loading) {
                        SearchTeamBinding binding = adminSelectTeamFragment.binding;
                        if (binding != null) {
                            binding.emptyLayout.hide();
                            return;
                        } else {
                            // An unset lateinit binding means the view does not exist yet; Kotlin
                            // throws here, and the throw null after it is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        SearchTeamBinding binding2 = adminSelectTeamFragment.binding;
                        if (binding2 != null) {
                            // Reached only for an empty list once the load state is anything but
                            // Loading, for example after a finished search that matched nothing.
                            binding2.emptyLayout.showMessage("No results");
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                } else {
                    // An unset adapter throws the same lateinit error before any view is touched.
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            default:
                AdminSelectTeamFragment adminSelectTeamFragment2 = this.fragment;
                // Any other mode expects a Schedule; a null value fails at getAgl.
                Schedule schedule = (Schedule) obj;
                int i2 = AdminSelectTeamFragment.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(adminSelectTeamFragment2, "this$0");
                NavController navController = NavHostFragment.findNavController(adminSelectTeamFragment2);
                String agl = schedule.getAgl();
                String scheduleName = schedule.getScheduleName();
                String rosterSchoolId = schedule.getRosterSchoolId();
                Bundle bundle = new Bundle();
                bundle.putString("selectedAgl", agl);
                bundle.putString("selectedName", scheduleName);
                bundle.putString("selectedRosterSchoolId", rosterSchoolId);
                // dateStr is always sent as an empty string rather than left out of the bundle.
                bundle.putString("dateStr", "");
                // The event argument is always null here; the type checks only pick which Bundle
                // method stores it, and the parcelable one is tried first.
                if (Parcelable.class.isAssignableFrom(AttendancesModelDomain.class)) {
                    bundle.putParcelable("selectedEvent", null);
                } else if (Serializable.class.isAssignableFrom(AttendancesModelDomain.class)) {
                    bundle.putSerializable("selectedEvent", null);
                }
                // Navigates with no NavOptions and no extras, so the graph's default transition
                // applies.
                navController.navigate(R.id.sendResultAttendance, bundle, null, null);
                return;
        }
    }

    public AdminSelectTeamListener(AdminSelectTeamFragment adminSelectTeamFragment, int i) {
        this.mode = i;
        this.fragment = adminSelectTeamFragment;
    }
}
