/*
 * Handles progress reports from two kinds of background work, chosen by constructor and stored as
 * kind. Each report is a Float, and only a value of at least 1.0 counts as done; for example 0.5
 * does nothing and 1.0 ends the sync. On done, kind 0 replaces a showing progress dialog on the
 * attendance fragment with a "Sync done" toast, while kind 1 does the same on the report task's
 * fragment while its activity is alive.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.app.Dialog;

import app.dialog.DialogHelper;
import progress.ProgressListener;

import com.telmerix.activityscheduler.dashboard.attendance.ReportsFragment;

public final class ProgressCallback implements ProgressListener
{
    public final Object target;
    public final int kind;

    @Override
    public final void onResult(Object progress) {
        switch (kind) {
            case 0: {
                AttendanceFragment2 att = (AttendanceFragment2)target;

                // Anything other than a Float makes this cast throw.
                Float progress2 = (Float)progress;

                // Only completion matters; intermediate values leave the dialog up.
                if(progress2 >= 1.0f) {
                    Dialog dialog = att.progressDialog;
                    if(dialog != null) {
                        if(dialog.isShowing()) {
                            att.progressDialog.dismiss();
                            att.progressDialog = DialogHelper.showCustomToast(att.getActivity(), "Sync done", 5000);
                        }
                    }
                }

                break;
            }
            case 1: {
                Float progress2 = (Float)progress;

                ReportsFragment.FetchReportTask task = (ReportsFragment.FetchReportTask)target;

                // The activity check keeps the toast from being shown for a finished or detached
                // screen.
                if (progress2 >= 1.0f
                        && task.fragment.getActivity() != null
                        && !task.fragment.getActivity().isFinishing()) {
                    Dialog dialog = task.fragment.progressDialog;
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            task.fragment.progressDialog.dismiss();
                        }
                    }
                    // Unlike kind 0, the toast appears even if no progress dialog was showing.
                    task.fragment.progressDialog = DialogHelper
                            .showCustomToast(task.fragment.getActivity(), "Sync done", 5000);
                }
                break;
            }
        }
    }

    public ProgressCallback(AttendanceFragment2 t) {
        kind = 0;
        target = t;
    }

    public ProgressCallback(ReportsFragment.FetchReportTask t) {
        kind = 1;
        target = t;
    }
}
