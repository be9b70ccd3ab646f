/*
 * Observes LiveData changes for a RosterViewModel and answers every change by calling
 * sortVisibleEntries() on it. Mode picks the cast for the new value (List for 0, String for 1,
 * Boolean otherwise), but the value is not used afterwards.
 */
package app.rosters.ui;

import androidx.lifecycle.Observer;

import com.telmerix.activityscheduler.newpv.rosters.RosterViewModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelObserver implements Observer {
    public final RosterViewModel viewModel;
    public final int mode;

    public ViewModelObserver(RosterViewModel viewModel, int mode) {
        this.viewModel = viewModel;
        this.mode = mode;
    }

    @Override
    public final void onChanged(Object p0) {
        // A value of the wrong type for the mode throws ClassCastException before sorting, while
        // null passes any of the casts.
        switch (mode) {
            case 0:
                RosterViewModel this$0 = viewModel;
                List value = (List) p0;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.sortVisibleEntries();
                break;
            case 1:
                RosterViewModel this$1 = viewModel;
                String p02 = (String) (p0);
                Intrinsics.checkNotNullParameter(this$1, "this$0");
                this$1.sortVisibleEntries();
                break;
            default:
                RosterViewModel this$2 = viewModel;
                Boolean p03 = (Boolean) (p0);
                Intrinsics.checkNotNullParameter(this$2, "this$0");
                this$2.sortVisibleEntries();

        }
    }
}
