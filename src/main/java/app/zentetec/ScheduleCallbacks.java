package app.zentetec;

/**
 * The owner of a ZenteTecAdapter: the week schedule screen (app.schedule3.ZenteTecFragment), which
 * the rows cast back to for its team selection and attendance flags.
 */
public interface ScheduleCallbacks {
}
