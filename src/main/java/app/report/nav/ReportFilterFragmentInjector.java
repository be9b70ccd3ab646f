/*
 * Declares the one hook a generated component uses to inject ReportFilterFragment.
 */
package app.report.nav;

import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFilterFragment;

public interface ReportFilterFragmentInjector {
    void injectReportFilterFragment(ReportFilterFragment fragment);
}
