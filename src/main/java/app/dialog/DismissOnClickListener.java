/*
 * View click listener that dismisses its dialog. kind is stored, but every value reaches the same
 * dismiss call.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                Dialog dialog = this.dialog;
                dialog.dismiss();
                return;
            default:
                Dialog dialog2 = this.dialog;
                dialog2.dismiss();
                return;
        }
    }

    /**
     * showCustomToast passes kind 0 for its close button.
     */
    public DismissOnClickListener(Dialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }
}
