/*
 * Dialog button handler for the chat fragment that records its type in the view model, closes the
 * dialog, then runs the supplied actions.
 */
package app.messages;

import android.content.DialogInterface;

import app.dialog.Action;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatFragment;

public final class DirectMessageDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final DirectMessageChatFragment fragment;
    public final Action confirmAction;
    public final Action cancelAction;

    public DirectMessageDialogListener(DirectMessageChatFragment fragment, Action confirmAction, Action cancelAction, int type) {
        this.type = type;
        this.fragment = fragment;
        this.confirmAction = confirmAction;
        this.cancelAction = cancelAction;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only type 1 sets the flag; every other type clears it.
        fragment.getViewModel().setForEveryone(type == 1);
        // Dismissal happens before either action runs, so both actions see the dialog already
        // closed.
        dialog.dismiss();

        // confirmAction runs before cancelAction; each is skipped when null, and both run when
        // both are set.
        if (confirmAction != null) {
            confirmAction.execute();
        }
        if (cancelAction != null) {
            cancelAction.execute();
        }

    }

}
