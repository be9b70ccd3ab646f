/*
 * Holds a single required, non-null callerFragment string rebuilt from a Bundle; equality, hashing
 * and printing depend only on that value.
 */
package app.navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import app.screening.BundleUtils

class DatePickerDialogFragmentArgs(
        val callerFragment: String
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes exactly, so instances of different subclasses never compare
        // equal.
        if (other == null || javaClass != other.javaClass) return false
        val that = other as DatePickerDialogFragmentArgs
        if (this.callerFragment != that.callerFragment) return false
        return true
    }

    override fun hashCode(): Int {
        return this.callerFragment.hashCode()
    }

    override fun toString(): String {
        return "DatePickerDialogFragmentArgs(callerFragment=$callerFragment)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DatePickerDialogFragmentArgs {
            val callerFragment: String
            // Presence is checked first through BundleUtils; without the key there is no default
            // and construction fails.
            if (BundleUtils.hasBundleKey(bundle, "bundle", DatePickerDialogFragmentArgs::class.java, "callerFragment")) {
                // A stored null is rejected as well, which keeps callerFragment non-null for every
                // instance built here.
                callerFragment = bundle.getString("callerFragment") ?: throw IllegalArgumentException("Argument \"callerFragment\" is marked as non-null but was passed a null value.")
            }else {
                throw IllegalArgumentException("Required argument \"callerFragment\" is missing and does not have an android:defaultValue")
            }
            return DatePickerDialogFragmentArgs(callerFragment)
        }
    }
}
