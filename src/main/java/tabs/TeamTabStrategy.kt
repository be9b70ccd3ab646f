package tabs

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Tab titles of one team's pager: its schedule, its roster and, where the team has scores, its
 * scores.
 */
object TeamTabStrategy : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = when (position) {
            0 -> "Schedule"
            1 -> "Roster"
            else -> "Scores"
        }
    }
}
