/*
 * Navigation arguments for the team-picking dialog. fromBundle requires "selectedAgl" and throws
 * IllegalArgumentException when the key is absent or holds null.
 */
package app.myteams.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class MyTeamsSelectTeamDialogFragmentArgs(val selectedAgl : String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyTeamsSelectTeamDialogFragmentArgs {
            // Uses this class's loader so the bundle can unparcel its values.
            bundle.classLoader = MyTeamsSelectTeamDialogFragmentArgs::class.java.classLoader
            val __selectedAgl : String?
            if (bundle.containsKey("selectedAgl")) {
                __selectedAgl = bundle.getString("selectedAgl")
                if (__selectedAgl == null) {
                    throw IllegalArgumentException("Argument \"selectedAgl\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default exists, so the dialog cannot open without a selected agl.
                throw IllegalArgumentException("Required argument \"selectedAgl\" is missing and does not have an android:defaultValue")
            }
            return MyTeamsSelectTeamDialogFragmentArgs(__selectedAgl)
        }
    }
}
