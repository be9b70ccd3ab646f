/*
 * Listener that chains export tasks through a shared stack. Each finished task pops and executes
 * the next one, so tasks run one at a time, last pushed first. Once the stack is empty, the
 * context's fragment gets exportEnabled set back to true, its options menu rebuilt and a result
 * dialog shown.
 */
package app.schedule;

import android.content.Context;

import java.util.Stack;

import app.dialog.DialogHelper;
import app.export.ExportTask;

public class ExportCallback implements ExportTask.ExportTaskListener {
    public final ExportContext exportContext;
    public final Stack pendingTasks;

    public ExportCallback(ExportContext exportContext, Stack stack) {
        this.exportContext = exportContext;
        this.pendingTasks = stack;
    }

    @Override
    public Context getContext() {
        return this.exportContext.fragment.getActivity();
    }

    @Override
    public void onExportStarted() {
    }

    @Override
    public void onExportFinished(Boolean success) {
        // Runs the next pending export, or reports the result once all are done.
        if (this.pendingTasks.isEmpty()) {
            // If the fragment is no longer added, the final result is dropped and exportEnabled is
            // left unchanged.
            if (this.exportContext.fragment.isAdded()) {
                this.exportContext.fragment.exportEnabled = true;
                this.exportContext.fragment.getActivity().invalidateOptionsMenu();
                // Only the success flag of the call that finds the stack empty picks the message.
                // A failure reported while tasks remain does not stop the chain.
                DialogHelper.showMessageDialog(this.exportContext.fragment.getActivity(), success ? "Success" : "Failed", success ? "Successfully exported" : "Failed to export");
                return;
            }
            return;
        }
        ((ExportTask) this.pendingTasks.pop()).execute(new Void[0]);
    }
}
