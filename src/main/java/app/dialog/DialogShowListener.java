/*
 * One OnShowListener class covering two cases, chosen by the constructor through kind. In kind 0,
 * holding an optional OK listener and an Activity, it styles the confirm dialog's buttons and
 * applies, then clears, DialogHelper.pendingRedButton. In kind 1, holding a
 * ScoreEditDialogFragment and its AlertDialog, it swaps the negative button's click handler for a
 * ClickHandler. payload and owner are untyped, and their real types follow only from which
 * constructor ran.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.telmerix.activityscheduler.R;

import app.observers.ClickHandler;
import app.schedule2.ScoreEditDialogFragment;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final Object payload;
    public final Object owner;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) this.payload;
                Activity activity = (Activity) this.owner;
                if (onClickListener != null) {
                    // -1 is AlertDialog.BUTTON_POSITIVE; it exists only when showConfirmDialog
                    // added it, which is why the null check on the listener guards this block.
                    Button button = ((AlertDialog) dialogInterface).getButton(-1);
                    button.setTextAppearance(activity, R.style.normal_text);
                    if (DialogHelper.pendingRedButton) {
                        button.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                    }
                    DialogHelper.pendingRedButton = false;
                }
                // -2 is BUTTON_NEGATIVE, which showConfirmDialog always adds, so it is styled
                // unconditionally.
                Button button2 = ((AlertDialog) dialogInterface).getButton(-2);
                button2.setTextAppearance(activity, R.style.normal_text);
                return;
            default:
                ScoreEditDialogFragment scoreEditDialogFragment = (ScoreEditDialogFragment) this.payload;
                AlertDialog alertDialog = (AlertDialog) this.owner;
                // Setting the button's own click listener after show replaces AlertDialog's
                // built-in handler, so this button no longer dismisses the dialog by itself;
                // ClickHandler receives the click instead.
                alertDialog.getButton(-2).setOnClickListener(new ClickHandler(scoreEditDialogFragment));
                return;
        }
    }

    public DialogShowListener(DialogInterface.OnClickListener onClickListener, Activity activity) {
        this.kind = 0;
        this.payload = onClickListener;
        this.owner = activity;
    }

    public DialogShowListener(ScoreEditDialogFragment scoreEditDialogFragment, AlertDialog alertDialog) {
        this.kind = 1;
        this.payload = scoreEditDialogFragment;
        this.owner = alertDialog;
    }
}
