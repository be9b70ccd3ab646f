/*
 * Dismisses a MessageOptionsDialogFragment once its bottom sheet reaches the hidden state, for
 * example when it is swiped away; slide progress is ignored.
 */
package app.message.navigation

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageOptionsDialogFragment

class MessageOptionsSheetCallback(private val dialog: MessageOptionsDialogFragment) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
