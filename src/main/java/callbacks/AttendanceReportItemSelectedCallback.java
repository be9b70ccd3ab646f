package callbacks;

import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportFragment;
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportAdapter;

/** Ties the rows of the legacy report list to the report screen that opens their detail. */
public final class AttendanceReportItemSelectedCallback implements ReportAdapter.ReportViewHolder.ReportSelectionListener {
    public final AttendanceReportFragment target;

    public AttendanceReportItemSelectedCallback(AttendanceReportFragment target) {
        this.target = target;
    }
}
