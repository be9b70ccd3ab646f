/*
 * Navigation arguments for the schedule detail screen. fromBundle requires "eventJson" and throws
 * IllegalArgumentException when the key is absent or holds null.
 */
package app.myteams.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class MyTeamsScheduleDetailFragmentArgs(val eventJson: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyTeamsScheduleDetailFragmentArgs {
            // Uses this class's loader so the bundle can unparcel its values.
            bundle.classLoader = MyTeamsScheduleDetailFragmentArgs::class.java.classLoader
            val __eventJson : String?
            if (bundle.containsKey("eventJson")) {
                __eventJson = bundle.getString("eventJson")
                if (__eventJson == null) {
                    throw IllegalArgumentException("Argument \"eventJson\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"eventJson\" is missing and does not have an android:defaultValue")
            }
            return MyTeamsScheduleDetailFragmentArgs(__eventJson)
        }
    }
}
