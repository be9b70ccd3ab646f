package runnables

import androidx.recyclerview.widget.LinearLayoutManager
import com.telmerix.activityscheduler.newpv.model.CalendarEvent
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsScheduleFragment

/**
 * After the first page of earlier events has been put above the list, brings the event that was
 * first before them (the next upcoming one) to the top; row 0 is the load-more header.
 */
class ScrollAfterLoad(
    val scope: Any,
    private val fragment: MyTeamsScheduleFragment,
    private val loaded: List<CalendarEvent>
) : Runnable {
    override fun run() {
        val list = fragment.binding.recyclerView
        val position = loaded.size + 1
        val manager = list.layoutManager
        if (manager is LinearLayoutManager) manager.scrollToPositionWithOffset(position, 0)
        else list.scrollToPosition(position)
    }
}
