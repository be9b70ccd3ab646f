/*
 * Dismisses the date picker dialog fragment once its bottom sheet reaches STATE_HIDDEN, so hiding
 * the sheet also removes the fragment. Slide offsets and all other states are ignored.
 */
package app.calendar

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telmerix.activityscheduler.newpv.calendar.DatePickerDialogFragment

class DatePickerBottomSheetCallback(val fragment: DatePickerDialogFragment) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
