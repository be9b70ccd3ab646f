package app.roster3;

import android.content.DialogInterface;

import app.dialog.Action;

/**
 * The "Yes" of a delete confirmation: runs the pending action, then the second (clean-up) one.
 * Kind 1 dismisses the dialog first; kind 2 leaves closing to the dialog's owner.
 */
public final class DualActionClickListener implements DialogInterface.OnClickListener {
    public final Action first;
    public final Action second;
    public final int kind;

    public DualActionClickListener(Action first, Action second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            dialog.dismiss();
        }
        if (first != null) {
            first.execute();
        }
        if (second != null) {
            second.execute();
        }
    }
}
