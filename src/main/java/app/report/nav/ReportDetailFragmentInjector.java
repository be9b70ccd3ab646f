/*
 * Declares the one hook a generated component uses to inject ReportDetailFragment.
 */
package app.report.nav;

import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportDetailFragment;

public interface ReportDetailFragmentInjector {
    void injectReportDetailFragment(ReportDetailFragment fragment);
}
