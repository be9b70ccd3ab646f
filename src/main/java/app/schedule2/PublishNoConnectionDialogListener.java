/*
 * Dismisses the dialog on a button click; the publish loader callbacks handed to the constructor
 * go unused.
 */
package app.schedule2;

import android.content.DialogInterface;

public class PublishNoConnectionDialogListener implements DialogInterface.OnClickListener {
    public PublishNoConnectionDialogListener(ScoreFragment.PublishLoaderCallbacks publishLoaderCallbacks) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
