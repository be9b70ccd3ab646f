/*
 * Declares one visit method that receives a ReportWithEventFragment.
 */
package app.report.nav;

import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportWithEventFragment;

public interface ReportWithEventFragmentVisitor {
    void visit(ReportWithEventFragment reportWithEventFragment);
}
