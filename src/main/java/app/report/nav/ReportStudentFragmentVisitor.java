/*
 * Declares one visit method that receives a ReportStudentFragment.
 */
package app.report.nav;

import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportStudentFragment;

public interface ReportStudentFragmentVisitor {
    void visit(ReportStudentFragment reportStudentFragment);
}
