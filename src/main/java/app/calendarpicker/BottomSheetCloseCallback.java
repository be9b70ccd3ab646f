/*
 * Treats the bottom sheet reaching the hidden state as a close: it notifies the owning
 * ChooseDateBottomSheet's listener through onClose, then dismisses that sheet.
 */
package app.calendarpicker;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetCloseCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final ChooseDateBottomSheet sheet;

    public BottomSheetCloseCallback(ChooseDateBottomSheet sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // 5 is the hidden state
        // close the sheet
        if (newState == 5) {
            this.sheet.listener.onClose();
            this.sheet.dismiss();
        }
    }

    /**
     * Slide progress needs no handling, because only the final state decides whether the sheet
     * closes.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
