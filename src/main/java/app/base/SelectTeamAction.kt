package app.base

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telmerix.activityscheduler.R

/**
 * Opens the team selection for a caller screen ("myteams", "scores", "rosters"), with the agls
 * already chosen.
 */
data class SelectTeamAction(val callerFragment: String, val selectedAgl: String) : NavDirections {
    override val actionId: Int
        get() = R.id.selectTeam

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("callerFragment", callerFragment)
            putString("selectedAgl", selectedAgl)
        }
}
