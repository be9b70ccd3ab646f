/*
 * Rebuilds navigation arguments holding an integer screening id from a Bundle.
 */
package app.screening

import android.os.Bundle
import androidx.navigation.NavArgs

data class PrintFormFragmentArgs(
    val screeningId: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrintFormFragmentArgs {
            bundle.classLoader = PrintFormFragmentArgs::class.java.classLoader
            // The screeningId key must be present, or an IllegalArgumentException is thrown.
            return PrintFormFragmentArgs(
                if (bundle.containsKey("screeningId")) {
                    bundle.getInt("screeningId")
                } else {
                    throw IllegalArgumentException("Required argument \"screeningId\" is missing and does not have an android:defaultValue")
                }
            )
        }
    }
}
