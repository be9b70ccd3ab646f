/*
 * Declares one visit method that receives a ReportFragment.
 */
package app.report.nav;

import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFragment;

public interface ReportFragmentVisitor {
    void visit(ReportFragment reportFragment);
}
