/*
 * Dialog button handler that only dismisses; the host passed in is not kept.
 */
package app.schedule2;

import android.content.DialogInterface;

public class UnknownErrorDialogListener implements DialogInterface.OnClickListener {
    public UnknownErrorDialogListener(Object host) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
