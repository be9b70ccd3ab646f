/*
 * Dismisses the given date picker dialog fragment when its bottom sheet reports the hidden state;
 * other states and slide progress are ignored.
 */
package app.navargs

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerDialogFragment

class DatePickerBottomSheetCallback(val fragment: DatePickerDialogFragment) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
