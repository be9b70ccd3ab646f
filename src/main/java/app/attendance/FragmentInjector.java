/*
 * Contract for injecting dependencies into an AttendanceFragment through a single inject call.
 */
package app.attendance;

import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment;

public interface FragmentInjector {
    void inject(AttendanceFragment attendanceFragment);
}
