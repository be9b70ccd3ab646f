/*
 * Provides shared dialog button listeners as ready-made static instances, one per kind from 0 to
 * 8, built once in the static block. onClick switches on kind; all kinds except 5 dismiss the
 * dialog, and kind 5 leaves the dialog open for other code to close.
 */
package app.attendance.background;

import android.content.DialogInterface;

import app.roster3.RosterEditFragment;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDetailFragment;

public final class DialogDismissListener implements DialogInterface.OnClickListener
{
    /**
     * The instances hold no state other than kind, so they can be shared across dialogs.
     */
    public static final DialogDismissListener finishListener;
    public static final DialogDismissListener healthListener;
    public static final DialogDismissListener screeningListener;
    public static final DialogDismissListener noOpListener;
    /**
     * Chooses the branch in onClick; the public constructor accepts any int, and values outside 0
     * to 8 land in default.
     */
    public final int kind;
    public static final DialogDismissListener signInListener;

    public static final DialogDismissListener reportsListener;
    public static final DialogDismissListener rosterListener;
    public static final DialogDismissListener blacklistListener;

    public static final DialogDismissListener emergencyInfoListener;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kinds 3 and 6 read a static default value from another class before dismissing and do
        // nothing else with it.
        switch (kind) {
            case 0: {
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            case 3: {
                int DEFAULT_INDEX = ScreeningDetailFragment.defaultIndex;
                dialog.dismiss();
                break;
            }
            case 4: {
                dialog.dismiss();
                break;
            }
            case 5: {
                // does not dismiss the dialog itself
                break;
            }
            case 6: {
                int DEFAULT_FLAG = RosterEditFragment.defaultFlag;
                dialog.dismiss();
                break;
            }
            case 7: {
                dialog.dismiss();
                break;
            }
            case 8:
            // Kind 8 and any unknown kind both dismiss.
            default: {
                dialog.dismiss();
            }
        }
    }


    static {
        // The assignment order fixes each listener's kind; reordering these lines changes what
        // each named listener does.
        noOpListener = new DialogDismissListener(0);
        emergencyInfoListener = new DialogDismissListener(1);
        signInListener = new DialogDismissListener(2);
        screeningListener = new DialogDismissListener(3);
        blacklistListener = new DialogDismissListener(4);
        rosterListener = new DialogDismissListener(5);
        finishListener = new DialogDismissListener(6);
        reportsListener = new DialogDismissListener(7);
        healthListener = new DialogDismissListener(8);
    }

    /**
     * Callers outside this class can make further instances with their own kind.
     */
    public DialogDismissListener(int i) {
        this.kind = i;
    }
}
