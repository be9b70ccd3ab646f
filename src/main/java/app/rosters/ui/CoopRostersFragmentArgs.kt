/*
 * Holds three optional string navigation arguments and rebuilds them from a Bundle through the
 * static fromBundle. Each key is read only when present, and the presence of selectedAgl is tested
 * through BundleUtils.hasBundleKey rather than Bundle.containsKey.
 */
package app.rosters.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import app.screening.BundleUtils

data class CoopRostersFragmentArgs(
    val selectedAgl: String? = "",
    val selectedName: String? = "",
    val selectedRosterSchoolId : String? = ""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CoopRostersFragmentArgs {
            // Absent keys fall back to an empty string
            val selectedAgl = if (BundleUtils.hasBundleKey(bundle, "bundle", CoopRostersFragmentArgs::class.java, "selectedAgl")) {
                // A key that is present but holds null gives null here, so a field can end up null
                // rather than empty.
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
            return CoopRostersFragmentArgs(selectedAgl, selectedName, selectedRosterSchoolId)
        }
    }
}
