/*
 * Rebuilds navigation arguments holding an action code from a Bundle.
 */
package app.screening

import android.os.Bundle
import androidx.navigation.NavArgs

data class ForgotPasswordFragmentArgs(
    val actionCode: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgotPasswordFragmentArgs {
            bundle.classLoader = ForgotPasswordFragmentArgs::class.java.classLoader
            // The actionCode key must be present, or an IllegalArgumentException is thrown. Its
            // value may be null, and the null is passed through.
            return ForgotPasswordFragmentArgs(
                if (bundle.containsKey("actionCode")) {
                    bundle.getString("actionCode")
                } else {
                    throw IllegalArgumentException("Required argument \"actionCode\" is missing and does not have an android:defaultValue")
                }
            )
        }
    }
}
