/*
 * A dialog button listener that closes a ScoreEditDialogFragment; OutsideTouchListener gives it
 * action 0 for the unsaved-changes prompt.
 */
package app.schedule2;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int action;

    public final ScoreEditDialogFragment dialog;

    public DialogDismissListener(ScoreEditDialogFragment scoreEditDialogFragment, int n) {
        this.action = n;
        this.dialog = scoreEditDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Every action value ends in dismiss, so the stored action does not change what a button
        // press does.
        switch (this.action) {
            case 0: {
                ScoreEditDialogFragment scoreEditDialogFragment = this.dialog;
                scoreEditDialogFragment.dismiss();
                return;
            }
            default: {
                ScoreEditDialogFragment scoreEditDialogFragment = this.dialog;
                scoreEditDialogFragment.dismiss();
                return;
            }
        }
    }
}
