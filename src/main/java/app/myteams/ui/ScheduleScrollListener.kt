/*
 * Scroll listener for the schedule list that posts a UiTask onto the fragment's list whenever a
 * scroll happens while the fragment is not loading.
 */
package app.myteams.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsScheduleFragment
import ui.UiTask

class ScheduleScrollListener(private val fragment: MyTeamsScheduleFragment) : RecyclerView.OnScrollListener() {
    /**
     * Each scroll callback while not loading posts a fresh UiTask, so one fling can queue several.
     * The cast throws for a layout manager that is not a LinearLayoutManager.
     */
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = view.layoutManager as LinearLayoutManager?
        if (!fragment.loading) {
            fragment.binding.recyclerView.post(UiTask(fragment, layoutManager))
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}
