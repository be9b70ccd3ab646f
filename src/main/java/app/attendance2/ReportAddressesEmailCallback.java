/*
 * Reports a MailReportTask run started by DialogClickListener's type 0 for the attendance report
 * screen back to its button and the user. onStart disables the button during the send, onResult
 * re-enables it and shows a toast, and getContext gives the task the fragment's activity.
 */
package app.attendance2;

import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import app.client.UserResult;
import app.mail.MailReportTask;
import com.telmerix.activityscheduler.dashboard.attendance.report.AttendanceReportDetailFragment;

public class ReportAddressesEmailCallback implements MailReportTask.MailReportCallback {

    public final AttendanceReportDetailFragment fragment;
    public final Button button;

    public ReportAddressesEmailCallback(AttendanceReportDetailFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onStart() {
        button.setEnabled(false);
    }

    @Override
    public void onResult(UserResult result) {
        // A detached or finishing activity ends here, leaving the button disabled and showing no
        // toast.
        if(fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        button.setEnabled(true);

        if (result.success) {
            Toast.makeText(fragment.getActivity(), "E-mail sent to addresses", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), result.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        // This is null once the fragment is detached, the same case onResult guards against.
        return fragment.getActivity();
    }

}
