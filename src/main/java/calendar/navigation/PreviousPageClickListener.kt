/*
 * Moves the pager inside the given CalendarView back one page per click, looking the pager up by
 * id on every click.
 */
package calendar.navigation

import android.view.View
import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.extensions.CalendarViewPager
import com.telmerix.activityscheduler.R

class PreviousPageClickListener (val calendarView: CalendarView): View.OnClickListener {

    override fun onClick(view: View) {
        (calendarView.findViewById<CalendarViewPager>(R.id.calendarViewPager)).currentItem =
            (calendarView.findViewById<CalendarViewPager>(R.id.calendarViewPager)).currentItem - 1
    }

}
