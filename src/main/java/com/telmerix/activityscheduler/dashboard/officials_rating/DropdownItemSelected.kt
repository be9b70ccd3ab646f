package com.telmerix.activityscheduler.dashboard.officials_rating

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Passes the picked string to f, then closes the bottom sheet.
 */
class DropdownItemSelected(
    val f: (String)->Unit,
    val dialog: BottomSheetDialog
): (String)->Unit {
    override fun invoke(str: String) {
        f(str)
        dialog.dismiss()
    }
}
