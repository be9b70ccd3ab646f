package zentetec.datepicker;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Closes the public schedule's date sheet once it is swiped away (hidden).
 */
public class DatePickerSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final ZenteTecDatePickerSheet sheet;

    public DatePickerSheetCallback(ZenteTecDatePickerSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            sheet.listener.onClose();
            sheet.dismiss();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
