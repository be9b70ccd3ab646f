/*
 * Holds the screening form's two boolean navigation arguments and rebuilds them from a Bundle,
 * treating a missing key as false so a caller may omit either flag.
 */
package app.screening

import android.os.Bundle
import androidx.navigation.NavArgs

data class ScreeningFormFragmentArgs(
        val showAccountList: Boolean = false,
        val multiProfile: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScreeningFormFragmentArgs {
            // Setting the class loader first lets the bundle unparcel its contents using this
            // app's classes.
            bundle.classLoader = ScreeningFormFragmentArgs::class.java.classLoader
            val __showAccountList : Boolean
            if (bundle.containsKey("showAccountList")) {
                __showAccountList = bundle.getBoolean("showAccountList")
            } else {
                __showAccountList = false
            }
            val __multiProfile : Boolean
            if (bundle.containsKey("multiProfile")) {
                __multiProfile = bundle.getBoolean("multiProfile")
            } else {
                __multiProfile = false
            }
            return ScreeningFormFragmentArgs(__showAccountList, __multiProfile)
        }
    }
}
