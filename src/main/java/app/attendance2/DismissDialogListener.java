/*
 * Handles dialog button presses through nine shared instances, ACTION_0 to ACTION_8, so callers
 * reuse one object rather than building a listener per dialog. The instance's type alone decides
 * whether the dialog is dismissed.
 */
package app.attendance2;

import android.content.DialogInterface;

import com.telmerix.activityscheduler.dashboard.postpone_globally.PostponeFragment;

import java.text.SimpleDateFormat;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener ACTION_0 = new DismissDialogListener(0);

    public static final DismissDialogListener ACTION_1 = new DismissDialogListener(1);

    public static final DismissDialogListener ACTION_2 = new DismissDialogListener(2);

    public static final DismissDialogListener ACTION_3 = new DismissDialogListener(3);

    public static final DismissDialogListener ACTION_4 = new DismissDialogListener(4);

    public static final DismissDialogListener ACTION_5 = new DismissDialogListener(5);

    public static final DismissDialogListener ACTION_6 = new DismissDialogListener(6);

    public static final DismissDialogListener ACTION_7 = new DismissDialogListener(7);

    public static final DismissDialogListener ACTION_8 = new DismissDialogListener(8);

    public final int type;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Types 0, 1, 2, 4, 6 and 7, plus 8 and any other value through default, dismiss the
        // dialog, while types 3 and 5 return without dismissing.
        switch (type) {
            case 0: {
                dialog.dismiss();
                return;
            }
            case 1:
                dialog.dismiss();
                return;
            case 2: {
                dialog.dismiss();
                return;
            }
            case 3:
                break;
            case 4: {
                // Reading this static field makes the JVM initialize PostponeFragment's class on
                // first access, before the dismissal.
                SimpleDateFormat simpleDateFormat = PostponeFragment.isoDateFormat;
                dialog.dismiss();
                break;
            }
            case 5: {
                return;
            }
            case 6: {
                dialog.dismiss();
                return;
            }
            case 7: {
                dialog.dismiss();
                return;
            }
            default: {
                dialog.dismiss();
                return;
            }
        }
    }

    /**
     * Any int is accepted, and values outside 0 to 7 take the default dismiss path.
     */
    public DismissDialogListener(int type) {
        this.type = type;
    }
}
