/*
 * Contract that the generated component is cast to, so InjectionContextListener can inject an
 * AttendanceActivity.
 */
package app.attendance;

import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceActivity;

public interface ActivityInjector {
    void inject(AttendanceActivity activity);
}
