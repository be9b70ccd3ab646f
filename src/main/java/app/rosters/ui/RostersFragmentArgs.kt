/*
 * Mirrors CoopRostersFragmentArgs field for field: three optional strings rebuilt from a Bundle,
 * where an absent key becomes an empty string and only selectedAgl's presence is checked through
 * BundleUtils.hasBundleKey.
 */
package app.rosters.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import app.screening.BundleUtils

data class RostersFragmentArgs(
    val selectedAgl: String? = "",
    val selectedName: String? = "",
    val selectedRosterSchoolId : String? = ""
) : NavArgs {

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): RostersFragmentArgs {
			val selectedAgl = if (BundleUtils.hasBundleKey(
					bundle,
					"bundle",
					RostersFragmentArgs::class.java,
					"selectedAgl"
				)
			) {
				// A present key holding null yields null, not the empty default.
				bundle.getString("selectedAgl")
			} else {
				""
			}
			val selectedName = if (bundle.containsKey("selectedName")) {
				bundle.getString("selectedName")
			} else {
				""
			}
			val selectedRosterSchoolId = if (bundle.containsKey("selectedRosterSchoolId")) {
				bundle.getString("selectedRosterSchoolId")
			} else {
				""
			}
			return RostersFragmentArgs(selectedAgl, selectedName, selectedRosterSchoolId)
		}
	}
}
