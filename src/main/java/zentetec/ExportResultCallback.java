/*
 * Chains queued export tasks. When one export finishes, the next task is popped from the shared
 * stack and run, so the last task pushed runs first. Only when the stack is empty does it turn the
 * fragment's export menu item back on and report that final result.
 */
package zentetec;

import android.content.Context;

import app.export.ExportTask;
import app.dialog.DialogHelper;

import java.util.Stack;

public class ExportResultCallback implements ExportTask.ExportTaskListener {

    public final ZenteTecFragment.ExportHolder holder;
    public final Stack pendingExports;

    public ExportResultCallback(ZenteTecFragment.ExportHolder holder, Stack pendingExports){
        this.holder = holder;
        this.pendingExports = pendingExports;
    }

    @Override
    public void onExportFinished(Boolean result) {
        // Results of earlier tasks are dropped: only the call that finds the stack empty shows a
        // dialog, and it shows nothing if the fragment is no longer added.
        boolean empty = pendingExports.empty();
        if(empty){
            if(holder.fragment.isAdded()) {
                holder.fragment.exportEnabled = true;
                holder.fragment.getActivity().invalidateOptionsMenu();
                DialogHelper.showMessageDialog(
                        holder.fragment.getActivity(),
                        result ? "Success" : "Failed",
                        result ? "Successfully exported" : "Failed to export"
                );
            }
        } else {
            ExportTask task = (ExportTask) pendingExports.pop();
            task.execute();
        }

    }

    @Override
    public Context getContext() {
        return holder.fragment.getActivity();
    }

    @Override
    public void onExportStarted() {

    }
}
