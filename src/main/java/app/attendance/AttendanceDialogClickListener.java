/*
 * Handles dialog button and item clicks for the attendance screen, choosing its behavior from the
 * action code it was given together with its AttendanceFragment. Action 0 confirms a reset of the
 * adapter's selected event. Action 1 treats the clicked index i as a row of the view model's
 * attendanceModels, copies that row's ids into the selection fields and then shows the attendance.
 * Any other action dismisses the dialog and puts the view model into its empty, create-new state.
 */
package app.attendance;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelKt;
import app.util.DateUtils;
import attendance.AttendanceBook;

import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceViewModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;

import java.util.Objects;

import kotlinx.coroutines.BuildersKt;

public final class AttendanceDialogClickListener implements DialogInterface.OnClickListener {

    public AttendanceDialogClickListener(AttendanceFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final int action;
    public final AttendanceFragment fragment;

    @Override
    public final void onClick(final DialogInterface dlg, final int i) {
        switch (action) {
            case 0: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                AttendanceViewModel model = fragment.getViewModel();
                AttendanceFragment.AttendanceAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    AttendanceBook attendanceBook = adapter.getSelectedEvent();
                    // model.reset receives whatever getSelectedEvent returns; requireNonNull
                    // checks only the view model itself.
                    Objects.requireNonNull(model);
                    model.reset(attendanceBook);
                    dlg.dismiss();
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            case 1: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // i is the clicked position and indexes attendanceModels directly, so the list
                // must still match the items shown; each id is copied only when it is non-null,
                // and otherwise the previous selection stays.
                Number attId = fragment.getViewModel().attendanceModels.get(i).getId();
                if (attId != null) {
                    long longValue = attId.longValue();
                    fragment.getViewModel().selectedAttendanceId.setValue(longValue);
                }
                Number dateId = fragment.getViewModel().attendanceModels.get(i).getDateId();
                if (dateId != null) {
                    long longValue = dateId.longValue();
                    fragment.getViewModel().selectedDateId.setValue(longValue);
                }
                Number eventId = fragment.getViewModel().attendanceModels.get(i).getEventId();
                if (eventId != null) {
                    long longValue = eventId.longValue();
                    fragment.getViewModel().selectedEventId.setValue(longValue);
                }
                dlg.dismiss();
                // Called only after the three ids have been updated.
                fragment.showAttendance(null);
                String relatedAgl = fragment.getViewModel().attendanceModels.get(i).getRelatedAgl();
                String agl = fragment.getViewModel().selectedAgl.getValue();
                // Stops when no agl is selected or when Intrinsics.areEqual matches it against the row's
                // relatedAgl.
                if (agl == null || kotlin.jvm.internal.Intrinsics.areEqual(relatedAgl, agl)) {
                    return;
                }

                // A claim needs a roster school id; when none is selected, nothing more happens.
                String rootId = fragment.getViewModel().selectedRosterSchoolId.getValue();
                if (rootId == null) {
                    return;
                }

                // Reached only when the selected agl differs from the row's relatedAgl, e.g.
                // selected "a" and row "b" give claimInBackground("a", rootId, "b").
                fragment.claimInBackground(agl, rootId, relatedAgl);
                return;
            }
            default: {
                AttendanceFragment fragment = this.fragment;
                int initMarker = AttendanceFragment.initMarker;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                dlg.dismiss();
                // The message, the Empty load state and the Create fab state are set together on
                // the view model for its observers.
                fragment.getViewModel().errorMessage.setValue("No event selected.\nTap + to create new attendance without event.");
                fragment.getViewModel().getLoadState().setValue(DataLoadState.Empty);
                fragment.getViewModel().fabState.setValue(AttendanceViewModel.FabState.Create);
            }
        }
    }
}
