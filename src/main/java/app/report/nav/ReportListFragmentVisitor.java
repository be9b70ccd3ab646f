/*
 * Declares one visit method that receives a ReportListFragment.
 */
package app.report.nav;

import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportListFragment;

public interface ReportListFragmentVisitor {
    void visit(ReportListFragment reportListFragment);
}
