/*
 * Reports a MailReportTask run for the attendance report screen back to a button and the user.
 * onStart disables the button while mail is sent, onResult re-enables it and shows a toast, and
 * getContext gives the task the fragment's activity.
 */
package app.attendance2;

import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import app.client.UserResult;
import app.mail.MailReportTask;
import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportDetailFragment;

public class ReportParentsEmailCallback implements MailReportTask.MailReportCallback {

    public final AttendanceReportDetailFragment fragment;
    public final Button button;

    public ReportParentsEmailCallback(AttendanceReportDetailFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onStart() {
        button.setEnabled(false);
    }

    @Override
    public void onResult(UserResult result) {
        // With no activity, or one that is finishing, the method returns early, so the button
        // stays disabled and no toast appears.
        if(fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        button.setEnabled(true);
        if (result.success) {
            // On failure the toast below shows result.message as the result gave it.
            Toast.makeText(fragment.getActivity(), "E-mail sent to parents", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), result.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

}
