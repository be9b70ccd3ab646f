/*
 * Navigation arguments for the single-team screen: agl, team name and roster school id, all
 * required non-null strings. fromBundle reads them in that order and throws
 * IllegalArgumentException at the first key that is missing or holds null.
 */
package app.myteams.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class MyTeamsSingleTeamFragmentArgs(
    val agl: String,
    val teamName: String,
    val rosterSchoolId: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyTeamsSingleTeamFragmentArgs {
            // Uses this class's loader so the bundle can unparcel its values.
            bundle.classLoader = MyTeamsSingleTeamFragmentArgs::class.java.classLoader
            // Checked first, so a bundle lacking both agl and teamName reports only agl as
            // missing.
            val __agl: String?
            if (bundle.containsKey("agl")) {
                __agl = bundle.getString("agl")
                if (__agl == null) {
                    throw IllegalArgumentException("Argument \"agl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"agl\" is missing and does not have an android:defaultValue")
            }
            // Reached only after agl has been read successfully.
            val __teamName: String?
            if (bundle.containsKey("teamName")) {
                __teamName = bundle.getString("teamName")
                if (__teamName == null) {
                    throw IllegalArgumentException("Argument \"teamName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"teamName\" is missing and does not have an android:defaultValue")
            }
            // Reached only after agl and teamName have both been read.
            val __rosterSchoolId: String?
            if (bundle.containsKey("rosterSchoolId")) {
                __rosterSchoolId = bundle.getString("rosterSchoolId")
                if (__rosterSchoolId == null) {
                    throw IllegalArgumentException("Argument \"rosterSchoolId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rosterSchoolId\" is missing and does not have an android:defaultValue")
            }
            // Argument order must match the constructor's agl, teamName, rosterSchoolId.
            return MyTeamsSingleTeamFragmentArgs(__agl, __teamName, __rosterSchoolId)
        }
    }
}
