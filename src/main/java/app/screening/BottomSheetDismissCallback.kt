/*
 * Bottom sheet callback that dismisses the given ManageProfileDialogFragment as soon as the sheet
 * reaches STATE_HIDDEN; every other state change and all slide progress are ignored.
 */
package app.screening

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ManageProfileDialogFragment

class BottomSheetDismissCallback(val fragment: ManageProfileDialogFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> fragment.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) { }
}
