package app.calendar;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telmerix.activityscheduler.newpv.calendar.DatePickerDialogFragment;

/**
 * Closes the calendar's date sheet once it is swiped away (hidden).
 */
public class CalendarDatePickerSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final DatePickerDialogFragment sheet;

    public CalendarDatePickerSheetCallback(DatePickerDialogFragment sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            sheet.dismiss();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
