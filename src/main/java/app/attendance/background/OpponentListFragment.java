/*
 * Links an attendance fragment to two callers: as an Action, execute swaps a visible progress
 * dialog for a "Sync done" toast, and as the adapter's row listener it exposes the fragment that
 * row taps update.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.app.Dialog;

import app.dialog.Action;
import app.dialog.DialogHelper;

public final class OpponentListFragment implements Action, AttendanceAdapter.AttendanceViewHolder.AttendanceListener
{
    /**
     * Read by AttendanceViewHolder.onClick to reach the roster, checked map and selected event.
     */
    public final AttendanceFragment2 attendance;

    @Override
    public void execute() {
        AttendanceFragment2 att = attendance;

        // Nothing happens when no progress dialog is showing, so a repeated execute does not stack
        // toasts.
        Dialog dialog = att.progressDialog;
        if(dialog != null) {
            if(dialog.isShowing()) {
                att.progressDialog.dismiss();
                att.progressDialog = DialogHelper.showCustomToast(att.getActivity(), "Sync done", 5000);
            }
        }
    }

    public OpponentListFragment(AttendanceFragment2 attendance, int mode) {
        this.attendance = attendance;
    }
}
