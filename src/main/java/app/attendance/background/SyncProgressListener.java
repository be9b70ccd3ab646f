/*
 * Chains queued roster loads, one at a time, off progress reports. Each report is a Float, and
 * only a value of 1.0 or more counts as completion. While the stack holds tasks, each completion
 * pops the top LoadRosterTask and starts it, so the last pushed runs first. It also shows a
 * "Syncing N left" toast when no dialog is visible. Once the stack is empty, a final completion
 * replaces any showing dialog with a "Sync done" toast. The toast is stored in the fragment's
 * progressDialog field.
 */
package app.attendance.background;

import android.app.Dialog;

import app.attendance3.LoadRosterTask;
import app.dialog.DialogHelper;
import progress.ProgressListener;
import com.telmerix.activityscheduler.dashboard.attendance.ReportsFragment;

import java.util.Objects;
import java.util.Stack;

public final class SyncProgressListener implements ProgressListener {
    public final ReportsFragment.FetchReportTask owner;
    public final Stack pendingTasks;

    public SyncProgressListener(ReportsFragment.FetchReportTask fetchReportTask, Stack stack) {
        this.owner = fetchReportTask;
        this.pendingTasks = stack;
    }

    @Override
    public final void onResult(Object obj) {
        ReportsFragment.FetchReportTask fetchReportTask = this.owner;
        Stack stack = this.pendingTasks;
        // Any other type of result throws ClassCastException.
        Float progress = (Float) obj;
        Objects.requireNonNull(fetchReportTask);
        if (!stack.isEmpty()) {
            if (progress.floatValue() >= 1.0f) {
                Dialog dialog = fetchReportTask.fragment.progressDialog;
                if ((dialog == null || !dialog.isShowing()) && fetchReportTask.fragment.getActivity() != null && !fetchReportTask.fragment.getActivity().isFinishing()) {
                    ReportsFragment reportsFragment = fetchReportTask.fragment;
                    // The count is taken before the pop: with 3 tasks pending, the toast reads
                    // "Syncing 3 left" and 2 remain after the next task starts.
                    reportsFragment.progressDialog = DialogHelper.showCustomToast(reportsFragment.getActivity(), String.format("Syncing %d left ", Integer.valueOf(stack.size())), 3000);
                }
                ((LoadRosterTask) stack.pop()).execute(new String[0]);
                return;
            }
            return;
        }
        // Intermediate progress, or a detached or finishing activity, leaves the UI untouched.
        if (progress.floatValue() < 1.0f || fetchReportTask.fragment.getActivity() == null || fetchReportTask.fragment.getActivity().isFinishing()) {
            return;
        }
        Dialog dialog2 = fetchReportTask.fragment.progressDialog;
        if (dialog2 != null && dialog2.isShowing()) {
            // The earlier toast is dismissed first so only the completion message is visible.
            fetchReportTask.fragment.progressDialog.dismiss();
        }
        ReportsFragment reportsFragment2 = fetchReportTask.fragment;
        reportsFragment2.progressDialog = DialogHelper.showCustomToast(reportsFragment2.getActivity(), "Sync done", 5000);
    }
}
