/*
 * Holds the arguments for a select-team navigation destination and rebuilds them from a Bundle.
 * callerFragment is required, while selectedAgl falls back to empty when absent, matching the
 * constructor default.
 */
package app.container.click

import android.os.Bundle
import androidx.navigation.NavArgs

data class SelectTeamFragmentArgs(
    public val callerFragment: String,
    public val selectedAgl: String = "",
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): SelectTeamFragmentArgs {
            bundle.setClassLoader(SelectTeamFragmentArgs::class.java.classLoader)
            val __callerFragment : String?
            if (bundle.containsKey("callerFragment")) {
                __callerFragment = bundle.getString("callerFragment")
                // A key that is present but holds null is rejected, not defaulted.
                if (__callerFragment == null) {
                    throw IllegalArgumentException("Argument \"callerFragment\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key throws, because this argument has no default.
                throw IllegalArgumentException("Required argument \"callerFragment\" is missing and does not have an android:defaultValue")
            }
            val __selectedAgl : String?
            if (bundle.containsKey("selectedAgl")) {
                __selectedAgl = bundle.getString("selectedAgl")
                if (__selectedAgl == null) {
                    throw IllegalArgumentException("Argument \"selectedAgl\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Only an absent key takes the default, and a present null still throws above.
                __selectedAgl = ""
            }
            return SelectTeamFragmentArgs(__callerFragment, __selectedAgl)
        }
    }
}
