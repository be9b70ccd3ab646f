package tabs

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Tab titles of the event detail pager: home roster, event details, away roster.
 */
class ScheduleTabStrategy private constructor() : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = when (position) {
            0 -> "Home"
            1 -> "Details"
            else -> "Away"
        }
    }

    companion object {
        @JvmField
        val DEFAULT = ScheduleTabStrategy()
    }
}
