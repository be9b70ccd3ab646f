/*
 * Carries one required staffData string. fromBundle throws IllegalArgumentException when the key
 * is missing or its value is null, so a built instance always holds a non-null string.
 */
package app.rosters.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import app.screening.BundleUtils

data class RosterStaffFragmentArgs(
	val staffData: String
) : NavArgs {

	companion object {
		@JvmStatic
		@Suppress("unused")
		fun fromBundle(bundle: Bundle): RosterStaffFragmentArgs {
			val __staffData : String?
			if (BundleUtils.hasBundleKey(
					bundle,
					"bundle",
					RosterStaffFragmentArgs::class.java,
					"staffData"
				)
			) {
				__staffData = bundle.getString("staffData")
				if (__staffData == null) {
					throw IllegalArgumentException("Argument \"staffData\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"staffData\" is missing and does not have an android:defaultValue")
			}
			return RosterStaffFragmentArgs(__staffData)
		}
	}
}
