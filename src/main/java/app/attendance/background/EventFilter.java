/*
 * Case-insensitive substring test on an event status; only the status is lower-cased, so the
 * search text must already be lower case to match.
 */
package app.attendance.background;

import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

public final class EventFilter
{
    public static boolean containsText(MobCalendarObj event, String text)
    {
        return (event.getStatus().toLowerCase().contains(text));
    }
}
