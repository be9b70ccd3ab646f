/*
 * Rebuilds the navigation arguments of an add-account screen from a Bundle. Both confId and
 * schoolId are required and must not be null.
 */
package app.screening

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddAccountFragmentArgs(
    val confId: String,
    val schoolId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddAccountFragmentArgs {
            // The class loader is set before any value is read.
            bundle.classLoader = AddAccountFragmentArgs::class.java.classLoader
            // Arguments are read in constructor order, confId first. So a bundle missing both keys
            // reports confId.
            return AddAccountFragmentArgs(
                if (bundle.containsKey("confId")) {
                    // A key that is present but holds null still throws. It does not produce an
                    // empty id.
                    bundle.getString("confId")
                        ?: throw IllegalArgumentException("Argument \"confId\" is marked as non-null but was passed a null value.")
                } else {
                    throw IllegalArgumentException("Required argument \"confId\" is missing and does not have an android:defaultValue")
                },
                if (bundle.containsKey("schoolId")) {
                    bundle.getString("schoolId")
                        ?: throw IllegalArgumentException("Argument \"schoolId\" is marked as non-null but was passed a null value.")
                } else {
                    throw IllegalArgumentException("Required argument \"schoolId\" is missing and does not have an android:defaultValue")
                }
            )
        }
    }
}
