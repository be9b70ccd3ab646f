/*
 * Links a bottom sheet to RosterStaffFragment: once the sheet reaches STATE_HIDDEN, the fragment
 * is dismissed, and slide offsets are ignored.
 */
package app.rosters.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telmerix.activityscheduler.newpv.rosters.RosterStaffFragment

class RosterStaffSheetCallback(private val fragment: RosterStaffFragment) : BottomSheetBehavior.BottomSheetCallback() {
	override fun onStateChanged(bottomSheet: View, newState: Int) {
		if ( newState == BottomSheetBehavior.STATE_HIDDEN ) {
			fragment.dismiss()
		}
	}

	override fun onSlide(bottomSheet: View, slideOffset: Float) {
	}
}
