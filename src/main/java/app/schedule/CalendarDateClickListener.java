/*
 * Click listener that opens one of a calendar entry's three links through
 * ViewSchedulesFragment.openUrl, using the fragment stored on the given section adapter.
 */
package app.schedule;

import android.view.View;

import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

public final class CalendarDateClickListener implements View.OnClickListener {
    // Selects which of the calendar object's links is opened.
    public final int linkType;
    /**
     * The adapter's fragment field is read on each click, not captured at construction.
     */
    public final ViewSchedulesFragment.ScheduleSectionAdapter holder;
    public final MobCalendarObj calendarObj;

    public CalendarDateClickListener(ViewSchedulesFragment.ScheduleSectionAdapter scheduleSectionAdapter, MobCalendarObj calendarObj, int linkType) {
        this.linkType = linkType;
        this.holder = scheduleSectionAdapter;
        this.calendarObj = calendarObj;
    }

    @Override
    public final void onClick(View v) {
        // linkType 0 opens ticketUrl and 1 opens liveVideo. Any other value, such as 2 or -1,
        // falls through to liveAudio.
        switch (this.linkType) {
            case 0:
                ViewSchedulesFragment.openUrl(this.holder.fragment, this.calendarObj.ticketUrl);
                return;
            case 1:
                ViewSchedulesFragment.openUrl(this.holder.fragment, this.calendarObj.liveVideo);
                return;
            default:
                ViewSchedulesFragment.openUrl(this.holder.fragment, this.calendarObj.liveAudio);
                return;
        }
    }
}
