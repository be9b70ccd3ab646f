package com.telmerix.activityscheduler.dashboard.officials_rating

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Passes the picked string to onPick, then closes the bottom sheet.
 */
class DropdownItemSelected(
    val onPick: (String)->Unit,
    val dialog: BottomSheetDialog
): (String)->Unit {
    override fun invoke(str: String) {
        onPick(str)
        dialog.dismiss()
    }
}
