/*
 * Dismisses the dialog on any button click; the constructor drops the fragment passed in.
 */
package app.schedule2;

import android.content.DialogInterface;

public class NoConnectionDialogListener implements DialogInterface.OnClickListener {
    public NoConnectionDialogListener(ScoreFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
