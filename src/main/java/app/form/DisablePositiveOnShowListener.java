/*
 * Disables the positive button of the wrapped AlertDialog as soon as the dialog is shown, so some
 * other code must enable it later. Every value of switching_field, listed or not, reaches that
 * same branch.
 */
package app.form;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DisablePositiveOnShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final int switching_field;

    public DisablePositiveOnShowListener(AlertDialog dialog, int t) {
        this.dialog = dialog;
        switching_field = t;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        switch (switching_field) {
            case 0:
            case 1:
            case 2:
            default:
                // -1 is the positive button
                dialog.getButton(-1).setEnabled(false);
                return;
        }
    }
}
