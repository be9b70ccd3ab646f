package app.scores

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the public scores screen: the team (agl) and its name, under the keys the menu and
 * the team selection send (selectedAgl, selectedName). Empty means the team chosen before.
 */
data class ScoresFragmentArgs(
    val agl: String? = "",
    val scheduleName: String? = ""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScoresFragmentArgs {
            bundle.classLoader = ScoresFragmentArgs::class.java.classLoader
            return ScoresFragmentArgs(
                if (bundle.containsKey("selectedAgl")) bundle.getString("selectedAgl") else "",
                if (bundle.containsKey("selectedName")) bundle.getString("selectedName") else ""
            )
        }
    }
}
