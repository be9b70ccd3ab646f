/*
 * Closes the team-picking dialog once its bottom sheet reaches STATE_HIDDEN, for example after
 * being swiped away; slide progress is ignored.
 */
package app.myteams.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsSelectTeamDialogFragment

class SelectTeamSheetCallback(private val fragment: MyTeamsSelectTeamDialogFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismiss()
        }
    }
}
