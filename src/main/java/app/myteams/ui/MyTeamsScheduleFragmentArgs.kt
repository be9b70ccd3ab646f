/*
 * Navigation arguments for the schedule screen, all optional. fromBundle applies the same defaults
 * as the constructor: autoShow false, autoSelectSingleTeam true and agl "".
 */
package app.myteams.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class MyTeamsScheduleFragmentArgs constructor(
    val autoShow : Boolean = false,
    val autoSelectSingleTeam : Boolean = true,
    val agl : String  = ""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyTeamsScheduleFragmentArgs {
            bundle.classLoader = MyTeamsScheduleFragmentArgs::class.java.classLoader
            val __autoShow : Boolean
            // A missing key takes the default; a present key is read as stored.
            if (bundle.containsKey("autoShow")) {
                __autoShow = bundle.getBoolean("autoShow")
            } else {
                __autoShow = false
            }
            val __autoSelectSingleTeam : Boolean
            if (bundle.containsKey("autoSelectSingleTeam")) {
                __autoSelectSingleTeam = bundle.getBoolean("autoSelectSingleTeam")
            } else {
                __autoSelectSingleTeam = true
            }
            // A missing agl becomes "", but a key that is present with a null value throws. Null
            // is therefore never treated as "use the default".
            val __agl : String?
            if (bundle.containsKey("agl")) {
                __agl = bundle.getString("agl")
                if (__agl == null) {
                    throw IllegalArgumentException("Argument \"agl\" is marked as non-null but was passed a null value.")
                }
            } else {
                __agl = ""
            }
            return MyTeamsScheduleFragmentArgs(__autoShow, __autoSelectSingleTeam, __agl)
        }
    }
}
