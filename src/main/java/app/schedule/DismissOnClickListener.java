/*
 * Dialog button handler that only dismisses the dialog. The fragment passed to the constructor is
 * not kept.
 */
package app.schedule;

import android.content.DialogInterface;

public class DismissOnClickListener implements DialogInterface.OnClickListener {
    public DismissOnClickListener(ViewSchedulesFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
