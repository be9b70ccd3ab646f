/*
 * Runs a stack of export tasks one after another: each finished export pops and executes the next
 * pending task. Only when the stack is empty does it show one result dialog on the calendar
 * fragment, so only the last task's outcome reaches the user. A null result counts as failure.
 */
package com.telmerix.activityscheduler.newpv.calendar

import android.content.Context
import app.export.ExportTask
import app.attendance.background.DialogDismissListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Stack

class ExportResultListener(

    val pendingTasks: Stack<ExportTask>,
    val fragment: CalendarFragment

) : ExportTask.ExportTaskListener {

    override fun onExportFinished(success: Boolean?) {
        if (pendingTasks.empty()) {
            // requireContext throws on a detached fragment, so this returns before building the
            // dialog.
            if (!fragment.isAdded) return
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle((if (success == true) "Success" else "Failed"))
                .setMessage((if (success == true) "Successfully exported" else "Failed to export"))
                .setPositiveButton("OK", DialogDismissListener.reportsListener)
                .apply {
                    if (fragment.isAdded) {
                        show()
                    }
                }
        } else {
            pendingTasks.pop().execute()
        }
    }

    override fun onExportStarted() {}

    override fun getContext(): Context {
        return fragment.requireContext()
    }
}
