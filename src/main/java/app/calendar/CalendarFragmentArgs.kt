/*
 * Carries two optional string arguments for the calendar screen and rebuilds them from a Bundle. A
 * missing key gives an empty string, while a present key is read with getString, so a key stored
 * as null stays null.
 */
package app.calendar

import android.os.Bundle

import androidx.navigation.NavArgs

data class CalendarFragmentArgs(
    val selectedAgl: String? = "",
    val selectedAglByCategory: String? = ""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CalendarFragmentArgs {
            bundle.classLoader = CalendarFragmentArgs::class.java.classLoader
            return CalendarFragmentArgs(
                if (bundle.containsKey("selectedAgl")) bundle.getString("selectedAgl") else "",
                if (bundle.containsKey("selectedAglByCategory")) bundle.getString("selectedAglByCategory") else ""
            )
        }
    }
}
