package app.zentetec;

/**
 * The owner of a ScheduleListAdapter: the schedules screen (SchedulesFragment), which the rows
 * cast back to for the user's settings and to open attendance.
 */
public interface ScheduleActionListener {
}
