/*
 * Handles two button clicks in DatePickerDialogFragment, chosen by mode. Mode 0 picks today. If
 * the attendance report opened the dialog, it goes to the report result with today's date.
 * Otherwise it writes today into the shared view model, moves the calendar to today and closes the
 * dialog. Any other mode only dismisses the sheet.
 */
package app.navargs;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerDialogFragment;

import app.databinding.CalendarDialogBinding;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;

public final class DatePickerClickListener implements View.OnClickListener {
    // 0: "today" button, otherwise: close button
    public final int mode;
    public final DatePickerDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DatePickerDialogFragment datePickerDialogFragment = this.fragment;
                int i = DatePickerDialogFragment.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(datePickerDialogFragment, "this$0");
                // The caller name comes from the dialog's navigation arguments; only the exact
                // string "attendanceReport" takes the navigation path.
                if (Intrinsics.areEqual(datePickerDialogFragment.getArgs().getCallerFragment(), "attendanceReport")) {
                    NavController navController = NavHostFragment.findNavController(datePickerDialogFragment);
                    // Today's date as a zero-padded year-month-day string.
                    String date = new LocalDate().toString("yyyy-MM-dd");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isPrevSeason", false);
                    // agl, seasonId and schoolYear are sent as null and isPrevSeason as false, so
                    // date is the only argument with a value.
                    bundle.putString("agl", null);
                    bundle.putString("seasonId", null);
                    bundle.putString("schoolYear", null);
                    bundle.putString("date", date);
                    navController.navigate(R.id.viewResultReport, bundle, null, null);
                    datePickerDialogFragment.dismiss();
                    return;
                }
                // On this path the choice goes back through the view model rather than through
                // navigation: confirmed becomes true, then selectedDate becomes today.
                datePickerDialogFragment.getViewModel().confirmed.setValue(Boolean.TRUE);
                datePickerDialogFragment.getViewModel().selectedDate.setValue(new LocalDate());
                CalendarDialogBinding binding = datePickerDialogFragment.binding;
                if (binding != null) {
                    // The calendar widget is also set to today, turned to the current month and
                    // redrawn before the dialog closes.
                    binding.calendarView.setDate(new LocalDate().toDate());
                    CalendarDialogBinding binding2 = datePickerDialogFragment.binding;
                    if (binding2 != null) {
                        binding2.calendarView.showCurrentMonthPage();
                        CalendarDialogBinding binding3 = datePickerDialogFragment.binding;
                        if (binding3 != null) {
                            binding3.calendarView.invalidate();
                            datePickerDialogFragment.dismiss();
                            return;
                        }
                    }
                    // A binding that is not set throws the lateinit error at whichever step first
                    // finds it missing.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                // Closing needs only the bottom-sheet dismiss and leaves the view model unchanged.
                BottomSheetDialogFragment bottomSheet = this.fragment;
                int i2 = DatePickerDialogFragment.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(bottomSheet, "this$0");
                bottomSheet.dismiss();
                return;
        }
    }

    public DatePickerClickListener(DatePickerDialogFragment datePickerDialogFragment, int i) {
        this.mode = i;
        this.fragment = datePickerDialogFragment;
    }
}
