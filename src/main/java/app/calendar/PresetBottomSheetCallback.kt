/*
 * Dismisses the preset dialog fragment when its bottom sheet becomes hidden, so the sheet and
 * fragment close together. Sliding and other state changes do nothing.
 */
package app.calendar

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telmerix.activityscheduler.newpv.calendar.PresetDialogFragment

class PresetBottomSheetCallback(val fragment: PresetDialogFragment) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
