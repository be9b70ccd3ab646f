/*
 * Carries the sign-in screen's single multiProfile navigation flag, which fromBundle reads from a
 * Bundle and sets to false when the key is absent.
 */
package app.screening

import android.os.Bundle
import androidx.navigation.NavArgs

data class SignInFragmentArgs(
        val multiProfile: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignInFragmentArgs {
            bundle.classLoader = SignInFragmentArgs::class.java.classLoader
            val __multiProfile : Boolean
            if (bundle.containsKey("multiProfile")) {
                __multiProfile = bundle.getBoolean("multiProfile")
            } else {
                __multiProfile = false
            }
            return SignInFragmentArgs(__multiProfile)
        }
    }
}
