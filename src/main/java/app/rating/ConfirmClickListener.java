/*
 * Runs a dialog button's configured callback and then dismisses the dialog if the button is marked
 * dismissible.
 */
package app.rating;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function2;

public final class ConfirmClickListener implements View.OnClickListener {
    public final DialogFactory.ButtonConfig positive;
    public final AlertDialog dialog;
    public final int mode;

    @Override
    public final void onClick(View view) {
        // Every mode value takes the same steps; mode only selects which branch runs them.
        switch (this.mode){
            case 0: {
                Function2 action = positive.getCallback();
                if (action != null) {
                    // The callback gets an empty string and the dialog, and runs before dismiss,
                    // so it still sees the dialog showing; a null callback skips straight to the
                    // dismiss check.
                    action.invoke("", dialog);
                }
                if (positive.isDismissible()) {
                    dialog.dismiss();
                }
                return;
            }

            default: {
                Function2 action = positive.getCallback();
                if (action != null) {
                    action.invoke("", dialog);
                }
                if (positive.isDismissible()) {
                    dialog.dismiss();
                }
                return;
            }
        }
    }


    public ConfirmClickListener(DialogFactory.ButtonConfig positive, AlertDialog dialog, int mode){
        this.mode = mode;
        this.positive= positive;
        this.dialog= dialog;
    }
}
