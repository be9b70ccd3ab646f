/*
 * Closes the dialog whose button was pressed. DISMISS_0 to DISMISS_8 are shared instances, so one
 * listener object can serve many dialogs.
 */
package app.attendance2;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener DISMISS_0 = new DismissListener(0);

    public static final DismissListener DISMISS_1 = new DismissListener(1);

    public static final DismissListener DISMISS_2 = new DismissListener(2);

    public static final DismissListener DISMISS_3 = new DismissListener(3);

    public static final DismissListener DISMISS_4 = new DismissListener(4);

    public static final DismissListener DISMISS_5 = new DismissListener(5);

    public static final DismissListener DISMISS_6 = new DismissListener(6);

    public static final DismissListener DISMISS_7 = new DismissListener(7);

    public static final DismissListener DISMISS_8 = new DismissListener(8);

    public final int type;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every type, 0 to 7 and any other value through default, does the same dismiss, so the
        // instance a caller picks does not change behavior.
        switch (type) {
            case 0: {
                dialog.dismiss();
                return;
            }
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4: {
                dialog.dismiss();
                return;
            }
            case 5:
                dialog.dismiss();
                return;
            case 6: {
                dialog.dismiss();
                return;
            }
            case 7: {
                dialog.dismiss();
                return;
            }
            default:
                dialog.dismiss();
                return;
        }
    }

    /**
     * type is read only by the switch in onClick.
     */
    public DismissListener(int type) {
        this.type = type;
    }
}
