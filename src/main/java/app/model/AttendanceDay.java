package app.model;

import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import java.util.ArrayList;

/**
 * One day section of a schedule list: its date text (also shown as the section title) and the
 * events of that day. events, items and entries name the same list.
 */
public class AttendanceDay extends ListItem {
    public String date;
    public String title;
    public ArrayList<MobCalendarObj> events = new ArrayList<>();
    public ArrayList<MobCalendarObj> items = events;
    public ArrayList entries = events;

    public AttendanceDay(String date) {
        this.date = date;
        this.title = date;
    }

    /** Same date and same events: the schedules compare a fresh load with the list shown this way. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AttendanceDay && date.equals(((AttendanceDay) obj).date) && events.equals(((AttendanceDay) obj).events);
    }

    @Override
    public int hashCode() {
        return date.hashCode() * 31 + events.hashCode();
    }
}
