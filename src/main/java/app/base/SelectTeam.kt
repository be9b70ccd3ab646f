/*
 * Describes a navigation to the selectTeam destination that carries the caller fragment name and
 * selectedAgl as two string arguments in a Bundle.
 */
package app.base

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telmerix.activityscheduler.R

data class SelectTeam(
    val callerFragment: String,
    val selectedAgl: String,
) : NavDirections {

    override val actionId get() = R.id.selectTeam

    override val arguments get() = Bundle().apply {
        putString("callerFragment", callerFragment)
        putString("selectedAgl", selectedAgl)
    }
}
