/*
 * Shared click listeners for dialog buttons, picked by the code given to the constructor. Each
 * constant is a single reused instance, and onClick branches on its code. Code 2 leaves the dialog
 * open, while every other code, including any value outside 0–7, dismisses it.
 */
package app.form;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener DISMISS = new DismissDialogClickListener(0);
    public static final DismissDialogClickListener DISMISS_REPORT_DETAIL = new DismissDialogClickListener(1);
    /**
     * Code 2 is the only branch that returns without dismissing, so a button using NO_ACTION keeps
     * the dialog on screen.
     */
    public static final DismissDialogClickListener NO_ACTION = new DismissDialogClickListener(2);
    public static final DismissDialogClickListener CLOSE = new DismissDialogClickListener(3);
    public static final DismissDialogClickListener DISMISS_MANAGE_ROSTER = new DismissDialogClickListener(4);
    public static final DismissDialogClickListener CANCEL = new DismissDialogClickListener(5);
    public static final DismissDialogClickListener ACKNOWLEDGE = new DismissDialogClickListener(6);
    public static final DismissDialogClickListener DISMISS_TOOLS = new DismissDialogClickListener(7);
    public final int switching_field;

    public DismissDialogClickListener(int i) {
        this.switching_field = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (switching_field) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                break;
            case 3:
                dialogInterface.dismiss();
                break;
            case 4:
                dialogInterface.dismiss();
                return;
            case 5:
                dialogInterface.dismiss();
                return;
            case 6:
                dialogInterface.dismiss();
                return;
            // Any code above 7 or below 0 falls here and still dismisses.
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
