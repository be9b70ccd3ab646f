/*
 * Carries one required, non-null string navigation argument and rebuilds it from a Bundle, with
 * equality, hashing and printing all based on that single field.
 */
package app.navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import app.screening.BundleUtils

class AdminSelectTeamFragmentArgs(
        val callerFragment: String
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match rather than an is-check, so a subclass instance never equals this one.
        if (other == null || javaClass != other.javaClass) return false
        val that = other as AdminSelectTeamFragmentArgs
        if (this.callerFragment != that.callerFragment) return false
        return true
    }

    override fun hashCode(): Int {
        return this.callerFragment.hashCode()
    }

    override fun toString(): String {
        return "AdminSelectTeamFragmentArgs(callerFragment=$callerFragment)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdminSelectTeamFragmentArgs {
            val callerFragment: String
            // BundleUtils decides whether the key is present; a missing key throws instead of
            // falling back to a default.
            if (BundleUtils.hasBundleKey(bundle, "bundle", AdminSelectTeamFragmentArgs::class.java, "callerFragment")) {
                // A key that is present but holds null is rejected too, so the constructor only
                // ever receives a non-null string.
                callerFragment = bundle.getString("callerFragment") ?: throw IllegalArgumentException("Argument \"callerFragment\" is marked as non-null but was passed a null value.")
            }else {
                throw IllegalArgumentException("Required argument \"callerFragment\" is missing and does not have an android:defaultValue")
            }
            return AdminSelectTeamFragmentArgs(callerFragment)
        }
    }
}
