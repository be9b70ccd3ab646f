/*
 * Dialog button handler whose click does nothing. The constructor's fragment argument is not
 * stored.
 */
package app.schedule;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(ViewSchedulesFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
