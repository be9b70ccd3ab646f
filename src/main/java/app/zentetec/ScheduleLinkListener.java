/*
 * Click handler for one calendar event that passes one of the event's link fields to the owning
 * ScheduleListAdapter's openUrl. The field is chosen by the link type fixed at construction: 0
 * passes the ticket URL, 1 the live video URL, and any other value the live audio URL. The event's
 * field is read at click time, not when the listener is built.
 */
package app.zentetec;

import android.view.View;

import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.util.Objects;

public final class ScheduleLinkListener implements View.OnClickListener {
    public final int linkType;
    public final ScheduleListAdapter owner;

    public final MobCalendarObj event;

    public ScheduleLinkListener(ScheduleListAdapter scheduleListAdapter, MobCalendarObj mobCalendarObj, int i) {
        this.linkType = i;
        this.owner = scheduleListAdapter;
        this.event = mobCalendarObj;
    }

    @Override
    public final void onClick(View view) {
        MobCalendarObj mobCalendarObj;
        int i = this.linkType;
        ScheduleListAdapter scheduleListAdapter;
        // Any code other than 0 or 1, not only 2, falls to the default branch and passes the audio
        // link.
        switch (i) {
            case 0:
                scheduleListAdapter = this.owner;
                mobCalendarObj = this.event;

                // Throws NullPointerException at click time when no owner was given; the event
                // itself is not checked, so a null event fails on the field read instead.
                Objects.requireNonNull(scheduleListAdapter);

                scheduleListAdapter.openUrl(mobCalendarObj.ticketUrl);
                return;
            case 1:
                scheduleListAdapter = this.owner;
                mobCalendarObj = this.event;

                Objects.requireNonNull(scheduleListAdapter);

                scheduleListAdapter.openUrl(mobCalendarObj.liveVideo);
                return;
            default:
                scheduleListAdapter = this.owner;
                mobCalendarObj = this.event;

                Objects.requireNonNull(scheduleListAdapter);

                scheduleListAdapter.openUrl(mobCalendarObj.liveAudio);
        }
    }
}
