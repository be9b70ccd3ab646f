/*
 * Dialog click handler whose type, fixed at construction, decides whether the dialog closes before
 * the stored action runs.
 */
package app.messages;

import android.content.DialogInterface;

import app.dialog.Action;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Action action;

    public DialogActionListener(Action action, int type) {
        this.type = type;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            // Types 0, 1 and 2 dismiss first, then run the action only if one was given; which
            // button was pressed is ignored.
            case 0:
            case 1:
            case 2:
                {
                    dialog.dismiss();
                    if (action != null) {
                        action.execute();
                    }
                    return;
                }
            default:
                // Runs the action without dismissing the dialog.
                action.execute();
                return;
        }
    }

}
